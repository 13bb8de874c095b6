/*
 * Shows the child categories of one parent id, which comes from the "parent_id" extra or, failing
 * that, from the stored category id. Categories are read first from the local database by
 * CategoryLoaderTask, and only when none are stored does fetchCategories post to the server.
 * DashResponseHandler keeps the raw body, and ResponseParserTask parses it with Gson, saves each
 * category and fills the shared list. refreshView then binds a plain adapter or an ad-mixing
 * adapter, depending on whether native ads loaded. When the "add_data" preference is 1 to 3, ads
 * are requested first and the category load waits until they load or fail.
 */
package com.elrovik.photoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mdprogressview.LoadingDialog;
import com.android.objects.DashCategoryData;
import com.android.objects.DashCategoryDataList;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrovik.photoeditor.adapters.DashCategoryAdapter;
import com.elrovik.photoeditor.adapters.AdCategoryAdapter;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppShareUtils;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Activity to view dashboard categories.
 */

public class DashSubCategoryActivity extends LocalBaseActivity {

    private String logTag = getClass().getSimpleName();
    /**
     * Local store of categories keyed by parent id; CategoryLoaderTask reads it, and
     * ResponseParserTask writes each parsed category into it.
     */
    private DashDatabaseHelper categoryRepository = new DashDatabaseHelper(getActivity());
    private TextView noMediaView;
    private DashCategoryDataList categoryDataList;
    /**
     * Shared by both background tasks and refreshView; it is filled in doInBackground and read on
     * the UI thread in onPostExecute and refreshView.
     */
    private ArrayList<DashCategoryData> categories = new ArrayList<DashCategoryData>();
    private AsyncHttpClient httpClient;
    private NativeAdsManager adsManager;
    private DashCategoryAdapter categoryAdapter;
    private AdCategoryAdapter adCategoryAdapter;
    private RecyclerView categoryRecyclerView;
    private String parentId;
    /**
     * Set by DashResponseHandler.onSuccess and consumed by ResponseParserTask, so it carries the
     * server text from the network callback to the parser.
     */
    private String responseBody;
    private LoadingDialog progressLoader;
    private ImageLoader imageLoader;
    private Type responseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_sub_category);

        // A caller-supplied parent id wins; otherwise the id saved in shared preferences is used,
        // so the screen still has a parent to query.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("parent_id")) {
            this.parentId = getIntent().getExtras().getString("parent_id");
        } else {
            this.parentId = AppShareUtils.getCategoryId(getActivity());
        }

        initImageLoader();
        categoryRecyclerView = findViewById(R.id.list_dash_category);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        categoryRecyclerView.addItemDecoration(itemDecoration);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setHasFixedSize(true);

        this.noMediaView = findViewById(R.id.imgNoMedia);
        this.noMediaView.setVisibility(View.GONE);
        // The preference defaults to 3, so with no stored value the ad path is taken; 1, 2 or 3
        // defer categories until ads finish, while any other value such as 0 loads categories at
        // once and requests other ads when online.
        if (AppUtils.getPrefInt(getActivity(), "add_data", 3) == 1
                || AppUtils.getPrefInt(getActivity(), "add_data", 3) == 2
                || AppUtils.getPrefInt(getActivity(), "add_data", 3) == 3) {
            loadNativeAds();
        } else {
            loadCategories();

            if (AppUtils.isNetworkAvailable(getActivity()))
                loadAds(false);
        }
    }

    /**
     * Load categories using asynchronous task.
     */
    private void loadCategories() {
        try {
            // Clearing first matters because CategoryLoaderTask appends with addAll; without it a
            // second load would duplicate every stored category.
            categories.clear();
            CategoryLoaderTask categoryLoaderTask = new CategoryLoaderTask();
            categoryLoaderTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the image loader.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Show or Hide progressbar.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            try {
                // The dialog is created once and reused, so repeated show calls from both tasks
                // and the response handler do not stack new dialogs.
                if (progressLoader == null) {
                    progressLoader = new LoadingDialog(getActivity());
                }
                int color = getResources().getColor(R.color.loader);
                progressLoader.setColor(color);
                progressLoader.run();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            try {
                if (progressLoader != null)
                    progressLoader.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }


    /**
     * Load categories from server.
     */
    private void fetchCategories() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                // Request parameters are built from the current parent id, so the server returns
                // only that parent's children.
                RequestParams params = RequestBuilder.buildSearchParams(parentId);
                // Any earlier in-flight request is cancelled before a fresh client is made, so a
                // stale response cannot overwrite responseBody.
                if (httpClient != null)
                    httpClient.cancelRequests(getActivity(), true);

                httpClient = new AsyncHttpClient();
                AppUtils.setupHttpClient(getActivity(), httpClient);
                httpClient.post(getActivity(), RequestBuilder.getPageUrl(), params,
                        new DashResponseHandler());
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            // Offline, no request is sent and the parser never runs, so the list stays as it was
            // and only the settings dialog appears.
            dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // On return from DashActivity the loader and any open dialog are closed, since they
            // may still be showing from before the launch.
            setLoading(false);
            dialogHelper.dismissDialog();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Refresh ui.
     */
    private void refreshView() {
        if (categories != null && categories.size() > 0) {
            if (noMediaView.getVisibility() == View.VISIBLE)
                noMediaView.setVisibility(View.GONE);

            if (categoryRecyclerView.getVisibility() == View.GONE)
                categoryRecyclerView.setVisibility(View.VISIBLE);

            // The plain adapter is used when the ad path was never taken (adsManager null) or ads
            // failed to load; otherwise AdCategoryAdapter receives the ads manager to mix ads into
            // the list. A new adapter is built on every refresh.
            if (adsManager == null || !adsManager.isLoaded()) {
                categoryAdapter = new DashCategoryAdapter(getActivity(), imageLoader);
                categoryRecyclerView.setAdapter(categoryAdapter);
                categoryAdapter.setCategories(categories);
                categoryAdapter.setCategoryClickListener(new DashCategoryAdapter.DashCategoryClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        onCategoryClick(position, view);
                    }
                });
            } else {
                adCategoryAdapter = new AdCategoryAdapter(getActivity(), imageLoader, categories,
                        adsManager);
                categoryRecyclerView.setAdapter(adCategoryAdapter);
                adCategoryAdapter.setOnItemClickListener(new AdCategoryAdapter.OnAdCategoryClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        onCategoryClick(position, view);
                    }
                });
            }
        } else {
            // With no categories the empty-state view replaces the list; each visibility is
            // changed only if it is not already in the target state.
            if (noMediaView.getVisibility() == View.GONE)
                noMediaView.setVisibility(View.VISIBLE);

            if (categoryRecyclerView.getVisibility() == View.VISIBLE)
                categoryRecyclerView.setVisibility(View.GONE);

        }

        // Other ads are requested after every refresh while online, on both the empty and
        // non-empty branches.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadAds(false);
        }
    }

    public void onCategoryClick(int position, View view) {
        Logger.logDebug(logTag, "click position:" + position);
        // The clicked category is taken from the view's tag, not from the position, which is only
        // logged; a view with no tag does nothing.
        DashCategoryData dashCategoryData = (DashCategoryData) view.getTag();
        if (dashCategoryData != null) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                try {
                    Intent intent = new Intent(getActivity(), DashActivity.class);
                    // Both the chosen category id and this screen's parent id are passed on, and
                    // the result comes back through onActivityResult with REQUEST_DASH.
                    intent.putExtra("category_id", dashCategoryData.category_id);
                    intent.putExtra("parent_id", parentId);
                    runAction(() -> startActivityForResult(intent, AppConstants.REQUEST_DASH), 2);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection),
                        getString(R.string.msg_connection_not_available), false);
            }
        }
    }

    /**
     * Load facebook native ads.
     */
    private void loadNativeAds() {
        Logger.logDebug(logTag, " dashCategoryDatas.size():" + categories.size());
        setLoading(true);
        // Requests AppConstants.NATIVE_AD_COUNT ads, and MediaCacheFlag.ALL asks the ad library to
        // cache all ad media before reporting loaded.
        adsManager = new NativeAdsManager(getActivity(), "YOUR_PLACEMENT_ID", AppConstants.NATIVE_AD_COUNT);
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        // Both outcomes hide the loader and start the category load, so categories always follow
        // the ad attempt; after an error refreshView finds the manager not loaded and falls back
        // to the plain adapter.
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                setLoading(false);
                loadCategories();
            }

            @Override
            public void onAdError(AdError adError) {
                setLoading(false);
                loadCategories();
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadAds(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial runs only when online, startAppAd exists and both preferences are true;
        // both default to false, so nothing shows unless enabled. The normal back action runs in
        // every case.
        if (AppUtils.isNetworkAvailable(getActivity())
                && AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false)) {
            Logger.logDebug(logTag, "startAppAd.onBackPressed()");
            if (AppUtils.getPrefBoolean(getActivity(), "startapp_ad", false) && startAppAd != null
                    && AppUtils.getPrefBoolean(getActivity(), "start_app_back_pressed_ad", false)) {
                startAppAd.onBackPressed();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // Drops the parsed data and adapter contents before the view is torn down; any
            // exception is printed so super.onDestroy still runs.
            responseBody = null;
            responseType = null;
            categoryDataList = null;
            categories.clear();
            if (categoryAdapter != null)
                categoryAdapter.clearCategories();
            if (adCategoryAdapter != null)
                adCategoryAdapter.release();
            categoryRecyclerView.removeAllViewsInLayout();
            categoryRecyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handles the server response for categories.
     */
    private class DashResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // Shows the loader as soon as the request starts; onFailure or the parser's
            // onPostExecute later hides it.
            setLoading(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The bytes are decoded as UTF-8; if decoding throws, the exception is logged and
                // responseBody keeps its previous value.
                DashSubCategoryActivity.this.responseBody = new String(responseBody,
                        "UTF-8");
                if (DashSubCategoryActivity.this.responseBody.length() > 0) {
                    Logger.logDebug(logTag, "DashResponceHandler response:" + DashSubCategoryActivity.this.responseBody);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the parser always runs; when
            // responseBody is still null after a failed first request, categories stay empty and
            // refreshView shows the empty view.
            super.onFinish();
            ResponseParserTask responseParserTask = new ResponseParserTask();
            responseParserTask.execute();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            try {
                Logger.logDebug(logTag, "error:" + error.getMessage());
                setLoading(false);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * A class to parse server response.
     */
    @SuppressLint("StaticFieldLeak")
    private class ResponseParserTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An absent or empty body skips parsing, leaving categories unchanged.
                if (responseBody != null && responseBody.length() > 0) {
                    Logger.logDebug(logTag, "response:"
                            + responseBody);
                    responseType = new TypeToken<DashCategoryDataList>() {
                    }.getType();
                    categoryDataList = new Gson().fromJson(
                            responseBody, responseType);
                    // Data is accepted only when statuscode is 1 and the list is non-null and
                    // non-empty; otherwise nothing is saved and the list keeps its prior contents.
                    if (categoryDataList != null
                            && categoryDataList.statuscode == 1
                            && categoryDataList.dashCategoryDatas != null
                            && !categoryDataList.dashCategoryDatas.isEmpty()) {
                        // The list is cleared and rebuilt from the response, and each category is
                        // also saved under parentId, so later opens with the same parent are
                        // served from the database.
                        categories.clear();
                        for (int i = 0; i < categoryDataList.dashCategoryDatas.size(); i++) {
                            // keep a stored copy of each category for the parent id
                            categoryRepository.saveDashCategory(categoryDataList.dashCategoryDatas.get(i),
                                    parentId);
                            categories.add(categoryDataList.dashCategoryDatas.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            setLoading(false);
            // Runs on the UI thread after parsing, so refreshView can safely touch the views and
            // adapters.
            refreshView();
        }
    }

    /**
     * A class to load stored categories for the parent id.
     */
    @SuppressLint("StaticFieldLeak")
    private class CategoryLoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Database read happens off the UI thread; an exception is logged and leaves the
                // list empty, which leads to a server fetch.
                categories.addAll(categoryRepository.getDashCategories(parentId));
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            setLoading(false);

            // Stored categories are shown directly; an empty result, e.g. on the first visit to a
            // parent id, falls through to fetchCategories.
            if (categories.size() > 0) {
                refreshView();
            } else {
                fetchCategories();
            }
        }
    }
}
