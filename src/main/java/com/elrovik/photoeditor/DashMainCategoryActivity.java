/*
 * Shows the dashboard's top-level categories in a vertical list, read from the "meta_data" JSON
 * stored in preferences, and opens the next screen when a category is tapped. onCreate calls
 * loadMetaData before setupRecyclerView, so the categories are already filled when they are handed
 * to the adapter. A category marked is_parent_id opens DashActivity; any other category opens
 * DashSubCategoryActivity. Returning from either screen reloads ads through the inherited loadAds.
 */
package com.elrovik.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.android.objects.MetaDataCategory;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.elrovik.photoeditor.adapters.DashCategoryAdapter;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DashMainCategoryActivity extends LocalBaseActivity {
    private String logTag = getClass().getSimpleName();
    private RecyclerView categoryRecyclerView;
    private DashCategoryAdapter adapter;
    /**
     * Filled by loadMetaData, handed to the adapter and cleared in onDestroy.
     */
    private ArrayList<DashCategoryData> categories = new ArrayList<>();
    private String metaJson;
    private Type metaType;
    private MetaDataCategory metaData;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_main_category);
        initImageLoader();
        loadMetaData();
        setupRecyclerView();
        // Ads are loaded here only when a network is available; after a child screen returns,
        // loadAds(true) is called without that check.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadAds(false);
        }
    }

    /**
     * A failure is only logged, leaving imageLoader null, and it is passed to the adapter as is.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void setupRecyclerView() {
        categoryRecyclerView = findViewById(R.id.list_my_dash_category);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the items do not resize the list view itself.
        categoryRecyclerView.setHasFixedSize(true);
        adapter = new DashCategoryAdapter(getActivity(), imageLoader);
        categoryRecyclerView.setAdapter(adapter);
        adapter.setCategories(categories);
        adapter.setCategoryClickListener(new DashCategoryAdapter.DashCategoryClickListener() {
            @Override
            public void onItemClick(int id, View img_view) {
                // The clicked category comes from the view's tag, not from id; a view with no tag
                // is ignored.
                DashCategoryData dashCategory = (DashCategoryData) img_view.getTag();
                if (dashCategory!=null) {
                    if (dashCategory.is_parent_id) {
                        Intent intent = new Intent(getActivity(), DashActivity.class);
                        intent.putExtra("category_id", dashCategory.category_id);
                        // For a parent category the same id is passed as both category_id and
                        // parent_id.
                        intent.putExtra("parent_id", dashCategory.category_id);
                        runAction(() -> startActivityForResult(intent, AppConstants.REQUEST_CODE_CATEGORY), 2);
                    }else {
                        Intent intent = new Intent(getActivity(), DashSubCategoryActivity.class);
                        intent.putExtra("parent_id", dashCategory.category_id);
                        runAction(() -> startActivityForResult(intent, AppConstants.REQUEST_CODE_CATEGORY), 2);
                    }
                }
            }
        });
    }

    private void loadMetaData() {
        // Clearing first keeps a repeated call from adding the same entries twice.
        categories.clear();
        metaJson = AppUtils.getPrefString(getActivity(), "meta_data", "");
        // Missing, empty or unparsable JSON, or a category list that is null or empty, leaves
        // categories empty, so the screen shows no rows.
        if (metaJson != null && metaJson.length() > 0) {
            Logger.logDebug(logTag, "response:" + metaJson);
            // TypeToken gives the reflected Type that Gson needs; for this non-generic class it
            // works the same as MetaDataCategory.class.
            metaType = new TypeToken<MetaDataCategory>() {}.getType();
            try {
                metaData = new Gson().fromJson(metaJson, metaType);
            } catch (JsonParseException e) {
                metaData = null;
                Logger.logException(e);
            }
            if (metaData != null && metaData.dashCategoryDataArrayList != null && !metaData.dashCategoryDataArrayList.isEmpty()) {
                Logger.logDebug(logTag, "dash_categoryDatas:" + metaData.dashCategoryDataArrayList.size());
                categories.addAll(metaData.dashCategoryDataArrayList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Runs for every result, whatever the requestCode or resultCode, with the ads flag set
            // to true.
            loadAds(true);
        } catch (Exception e) { Logger.logException(e); }
    }

    @Override
    public void onBackPressed() {
        // The outer check needs a network and "startapp_ad". The inner check also needs a non-null
        // startAppAd and "start_app_back_pressed_ad" before that ad's back handling runs.
        // super.onBackPressed runs in every case.
        if (AppUtils.isNetworkAvailable(getActivity()) && AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false)){
            Logger.logDebug(logTag,"startAppAd.onBackPressed()");
            if (AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false) && startAppAd !=null &&
                    AppUtils.getPrefBoolean(getActivity(),"start_app_back_pressed_ad",false))
                startAppAd.onBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Drops references to the parsed data and detaches the adapter from the RecyclerView; any
        // failure is printed, and super.onDestroy still runs.
        try {
            metaJson = null;
            metaType = null;
            metaData = null;
            categories.clear();
            adapter.clearCategories();
            categoryRecyclerView.removeAllViewsInLayout();
            categoryRecyclerView.setAdapter(null);
        } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }
}
