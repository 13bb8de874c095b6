/*
 * Shows the top-level categories as a vertical list built from a JSON string stored in preferences
 * under "meta_data", with no network call. onCreateView parses that string into categoryList
 * before the list view exists and then hands the list to the adapter. A click opens either
 * sub-categories or the category's images through DashActivity, depending on the tapped item's
 * is_parent_id flag, and only when the network is available. onDestroyView clears the parsed data
 * and detaches the adapter.
 */
package com.elrovik.photoeditor.dash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.android.objects.MetaDataCategory;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.DashActivity;
import com.elrovik.photoeditor.adapters.DashCategoryAdapter;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class DashMainCategoryFragment extends Fragment {

    private String logTag = DashMainCategoryFragment.class.getSimpleName();
    private DialogHelper dialogHelper = new DialogHelper();
    private RecyclerView recyclerView;
    private DashCategoryAdapter adapter;
    private ImageLoader imageLoader;

    private ArrayList<DashCategoryData> categoryList = new ArrayList<>();
    private MetaDataCategory metaData;
    private String responseJson;
    private Type responseType;

    public static String getCategoryFragmentTag() {
        return "DashMainCategoryFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dash_main_category, container, false);
        initImageLoader();
        // Only fills categoryList, so it can run before the RecyclerView and adapter exist; the
        // adapter receives the list through setCategories below.
        loadCategories();
        recyclerView = v.findViewById(R.id.list_my_dash_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getActivity()), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new DashCategoryAdapter(Objects.requireNonNull(getActivity()), imageLoader);
        recyclerView.setAdapter(adapter);
        adapter.setCategories(categoryList);
        // The tag must be a DashCategoryData, and a null tag is ignored. For parent categories,
        // category_id is passed as both arguments of showSubCategories; other categories go to
        // showCategoryImages. Hosts other than DashActivity ignore the click.
        adapter.setCategoryClickListener((position, clickedView) -> {

            if (AppUtils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
                DashCategoryData dashCategoryData = (DashCategoryData) clickedView.getTag();
                if (dashCategoryData != null) {
                    if (dashCategoryData.is_parent_id) {
                        if (Objects.requireNonNull(getActivity()) instanceof DashActivity) {
                            ((DashActivity) Objects.requireNonNull(getActivity())).showSubCategories(dashCategoryData.category_id, dashCategoryData.category_id);
                        }
                    } else {
                        if (Objects.requireNonNull(getActivity()) instanceof DashActivity) {
                            ((DashActivity) Objects.requireNonNull(getActivity())).showCategoryImages(dashCategoryData.category_id);
                        }
                    }
                }
            } else {
                dialogHelper.showSettingsDialog(Objects.requireNonNull(getActivity()), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {

        // Exceptions here are printed so that super.onDestroyView still runs.
        try {
            responseJson = null;
            responseType = null;
            metaData = null;
            categoryList.clear();
            adapter.clearCategories();
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * An empty stored string, the default when the key is absent, skips parsing, and a
     * JsonParseException is logged and leaves metaData null.
     */
    private void loadCategories() {
        categoryList.clear();
        responseJson = AppUtils.getPrefString(Objects.requireNonNull(getActivity()), "meta_data", "");
        if (responseJson != null && responseJson.length() > 0) {
            Logger.logWarning(logTag, "response:" + responseJson);
            Gson jsonParser = new Gson();
            responseType = new TypeToken<MetaDataCategory>() {
            }.getType();
            try {
                metaData = jsonParser.fromJson(responseJson, responseType);
            } catch (JsonParseException e) {
                metaData = null;
                Logger.logException(e);
            }
            // An unparseable or null parse result, a missing category array or an empty category
            // array all leave the list empty without an error.
            if (metaData != null && metaData.dashCategoryDataArrayList != null && !metaData.dashCategoryDataArrayList.isEmpty()) {
                Logger.logWarning(logTag, "dashCategoryDataArrayList:" + metaData.dashCategoryDataArrayList.size());
                categoryList.addAll(metaData.dashCategoryDataArrayList);
            }
        }
    }

    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
