/*
 * Shows one category's images in a vertical list and fetches more pages from a server as the user
 * scrolls. On view creation, images already saved in the local database under categoryId and
 * parentId are loaded on a background task, and if none are found the first page is requested over
 * HTTP. Each response is parsed on a background task, saved to the database, appended to
 * imageDataList and mirrored into the application object. The hasMore flag is then recomputed by
 * comparing the list size with the stored total count. The scroll listener and the response
 * handler both read that flag, so it decides when the next page is requested and whether a
 * finished request is parsed.
 */
package com.elrovik.photoeditor.dash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mdprogressview.LoadingDialog;
import com.android.objects.Category;
import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elrovik.photoeditor.DashActivity;
import com.elrovik.photoeditor.MyApplication;
import com.elrovik.photoeditor.adapters.MyDashAdapter;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.utils.AppShareUtils;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.elrovik.photoeditor.utils.ViewPositionHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class DashListFragment extends Fragment {

    /**
     * Tag passed to Logger for this fragment's warnings, including those from its inner handler
     * and tasks.
     */
    private String logTag = DashListFragment.class.getSimpleName();
    private DialogHelper dialogHelper = new DialogHelper();
    private RecyclerView recyclerView;
    /**
     * Sends a page request from scroll events only while hasMore is true; requestImages clears the
     * flag first, so further scroll callbacks during that request do not send duplicates.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            ViewPositionHelper positionHelper = ViewPositionHelper.create(recyclerView);

            // Number of item views currently attached to the RecyclerView, used as the visible
            // count.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = positionHelper.getItemCount();
            int firstVisibleItem = positionHelper.getFirstVisiblePosition();
            // Load the next page when the last five items come into view
            boolean loadMore = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 5);
            if (loadMore && canLoadMore()) {
                requestImages();
            }
        }
    };
    private MyDashAdapter adapter;
    private LoadingDialog progressView;
    private ImageLoader imageLoader;
    /**
     * Backing list for the adapter; it is changed on the UI thread and inside the tasks'
     * doInBackground, and it is copied into the application object after each change.
     */
    private ArrayList<ImageData> imageDataList = new ArrayList<>();
    /**
     * Together with parentId, this keys the database lookups, the saved images and the stored
     * total count; both are set in onCreate.
     */
    private String categoryId;
    private DashDatabaseHelper imageStore;
    private String parentId;

    /**
     * Client of the latest request, kept so the next request can cancel whatever is still running.
     */
    private AsyncHttpClient httpClient;

    private Type responseType;
    private Category category;

    /**
     * Raw body of the latest successful response, written in onSuccess and read by
     * ResponseParseTask.
     */
    private String response;
    /**
     * True only after a load found the list size differing from the stored total; cleared by
     * requestImages and otherwise set only from the tasks' posted runnables.
     */
    private boolean hasMore = false;
    private TextView emptyView;

    public static String getListFragmentTag() {
        return "DashListFragment";
    }

    /**
     * Shows the empty view when the list has no items and hides it otherwise, then hands the
     * current list to the adapter.
     */
    private void refreshList() {
        if (imageDataList != null && imageDataList.size() > 0) {
            if (this.emptyView.getVisibility() == View.VISIBLE) {
                this.emptyView.setVisibility(View.GONE);
            }
        } else {
            if (this.emptyView.getVisibility() == View.GONE) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }

        if (adapter != null) {
            adapter.setImages(imageDataList);
        }
    }

    /**
     * Requests one page for categoryId, using the current list size as the offset, so with 40
     * images held the offset parameter is "40". Without a network, only the settings dialog is
     * shown. Any exception, including requireNonNull failing when the fragment has no activity, is
     * logged and swallowed.
     */
    private void requestImages() {
        try {
            if (AppUtils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {

                RequestParams params = RequestBuilder.buildCategoryParams(Objects.requireNonNull(getActivity()), categoryId, String.valueOf(imageDataList.size()));
                Logger.logWarning(logTag, "params:" + params);
                // With the flag cleared, scrolling stops requesting and onFinish will parse this
                // result, until a task posts a new value.
                disableLoadMore();
                // The last page's body is dropped, so a failed request has nothing to parse.
                response = null;

                if (httpClient != null) {
                    // Cancels requests this activity context still has running, interrupting them
                    // if needed, before the new one starts.
                    httpClient.cancelRequests(Objects.requireNonNull(getActivity()), true);
                }

                // A new client is built for every request, using ports 80 and 443 for HTTP and
                // HTTPS.
                httpClient = new AsyncHttpClient(false, 80, 443);
                AppUtils.setupHttpClient(Objects.requireNonNull(getActivity()), httpClient);
                httpClient.post(Objects.requireNonNull(getActivity()), RequestBuilder.getCategoryUrl(), params, new ImagesResponseHandler());
            } else {
                dialogHelper.showSettingsDialog(Objects.requireNonNull(getActivity()), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The database helper and image loader are created first because the adapter and loadImages
     * use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dash_list, container, false);

        imageStore = new DashDatabaseHelper(Objects.requireNonNull(getActivity()));
        initImageLoader();

        emptyView = v.findViewById(R.id.imgNoMedia);
        // Starts hidden; refreshList sets the visibility once data is loaded.
        emptyView.setVisibility(View.GONE);

        recyclerView = v.findViewById(R.id.list_my_dash);
        recyclerView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getActivity()), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        adapter = new MyDashAdapter(imageLoader);
        recyclerView.setAdapter(adapter);
        // Clicks need a network. Only a click on the lay_my_dash view whose tag is an ImageData
        // opens details, and the image is passed to DashActivity as a Gson JSON string. Hosts
        // other than DashActivity ignore the click.
        adapter.setOnItemClickListener((position, clickedView) -> {
            if (AppUtils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
                ImageData imageData = (ImageData) clickedView.getTag();
                if (imageData != null && clickedView.getId() == R.id.lay_my_dash) {

                    Gson jsonParser = new Gson();
                    String imageDataJson = jsonParser.toJson(imageData);

                    if (Objects.requireNonNull(getActivity()) instanceof DashActivity) {
                        ((DashActivity) Objects.requireNonNull(getActivity())).showImageDetails(imageDataJson);
                    }
                }
            } else {
                dialogHelper.showSettingsDialog(Objects.requireNonNull(getActivity()), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            }
        });

        // Runs last because the load task's completion uses recyclerView and the adapter set up
        // above.
        loadImages();

        return v;
    }

    /**
     * If the arguments are missing or lack a key, parentId and categoryId each fall back to the
     * category id saved by AppShareUtils, so both can end up with the same value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("parent_id")) {
            parentId = getArguments().getString("parent_id");
        } else {
            parentId = AppShareUtils.getCategoryId(Objects.requireNonNull(getActivity()));
        }

        if (getArguments() != null && getArguments().containsKey("category_id")) {
            categoryId = getArguments().getString("category_id");
        } else {
            categoryId = AppShareUtils.getCategoryId(Objects.requireNonNull(getActivity()));
        }
    }

    /**
     * Drops the response data and the list contents and detaches the adapter; exceptions here are
     * printed so that super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {

        try {
            response = null;
            responseType = null;
            category = null;

            imageDataList.clear();
            if (adapter != null) {
                adapter.clearImages();
            }
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Clears the list and stores that empty list in the application object before loadSharedImages
     * reads it back. The database load then starts on a background task.
     */
    private void loadImages() {
        try {
            imageDataList.clear();
            cacheImages(Objects.requireNonNull(getActivity()), imageDataList);
            loadSharedImages(Objects.requireNonNull(getActivity()));
            ImagesLoadTask imagesLoadTask = new ImagesLoadTask();
            imagesLoadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Replaces the list contents with the application's stored images; a ClassCastException from
     * an application that is not MyApplication is logged.
     */
    private void loadSharedImages(Context context) {

        try {

            MyApplication myApplication = (MyApplication) context.getApplicationContext();
            imageDataList.clear();
            imageDataList.addAll(myApplication.getImages());

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Stores the given list in the application object, where loadSharedImages reads it back.
     */
    private void cacheImages(Context context, ArrayList<ImageData> imageDataList) {

        try {

            MyApplication myApplication = (MyApplication) context.getApplicationContext();
            myApplication.setImages(imageDataList);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Creates the loading dialog on first show; it is non-cancelable and colored from
     * R.color.loader. Hiding before any show does nothing.
     */
    private void showProgress(boolean show) {

        try {
            if (show) {

                if (progressView == null) {
                    progressView = new LoadingDialog(Objects.requireNonNull(getActivity()));
                }

                int color = getResources().getColor(R.color.loader);
                progressView.setColor(color);
                progressView.setCancelable(false);
                progressView.run();
            } else {
                if (progressView != null) {
                    progressView.dismiss();
                }
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Reads the hasMore flag.
     */
    private boolean canLoadMore() {
        return hasMore;
    }

    private void enableLoadMore() {
        hasMore = true;
    }

    private void disableLoadMore() {
        hasMore = false;
    }

    /**
     * Handles one page request: progress is shown on start, the body is stored on success,
     * progress is hidden on failure, and parsing starts in onFinish.
     */
    private class ImagesResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            try {
                Logger.logWarning(logTag, "error:" + error.getMessage());
                showProgress(false);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        /**
         * onFinish runs after both success and failure. hasMore is still false from requestImages,
         * so parsing normally runs even after a failure, where response is null and paging stops.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (!canLoadMore()) {
                ResponseParseTask responseParseTask = new ResponseParseTask();
                responseParseTask.execute();
            } else {
                showProgress(false);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            showProgress(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                // The charset name is read from a string resource, so that resource must name a
                // charset Java supports, or an exception is thrown and response stays null.
                response = new String(responseBody, DashListFragment.this.getString(R.string.lbl_utf8));
                if (response.length() > 0) {
                    Logger.logWarning(logTag, "getImages response:" + response);
                }

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Loads saved images from the database off the UI thread and decides whether more pages exist.
     * Back on the UI thread it shows the list or, if nothing was saved, requests the first page.
     */
    @SuppressLint("StaticFieldLeak")
    private class ImagesLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {

                imageDataList.addAll(imageStore.getImages(categoryId, parentId));
                cacheImages(Objects.requireNonNull(getActivity()), imageDataList);
                loadSharedImages(Objects.requireNonNull(getActivity()));
                Logger.logWarning(logTag, "dashImageDatas size:" + imageDataList.size());
                // Example: 30 saved images against a stored total of 50 returns true, so paging is
                // allowed; 50 of 50 returns false. An exception returns false.
                return imageDataList.size() != imageStore.getDashCategoryTotalCount(categoryId, parentId);

            } catch (Exception e) {
                Logger.logException(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showProgress(false);
            Logger.logWarning(logTag, "result:" + result);

            if (imageDataList.size() > 0) {
                refreshList();
                // The flag changes in a posted runnable, so scroll callbacks delivered during this
                // list refresh still see the earlier value.
                recyclerView.post(() -> {

                    if (!result) {
                        disableLoadMore();
                    } else {
                        enableLoadMore();
                    }
                });
            } else {
                // Nothing saved yet, so the first page is requested with offset "0".
                requestImages();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }
    }

    /**
     * Turns the stored response into a hasMore decision, saving any new images to the database and
     * the list along the way.
     */
    @SuppressLint("StaticFieldLeak")
    private class ResponseParseTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {

                // A null or empty response, after a failure or a body that could not be decoded,
                // skips parsing and returns false, which stops paging.
                if (response != null && response.length() > 0) {

                    Logger.logWarning(logTag, "response:" + response);
                    Gson jsonParser = new Gson();
                    responseType = new TypeToken<Category>() {
                    }.getType();
                    category = jsonParser.fromJson(response, responseType);
                    // A statuscode of 0 returns false without saving anything.
                    if (category != null && category.statuscode == 0) {
                        return false;
                    } else {
                        if (category != null && category.statuscode == 1 && category.imageData != null && !category.imageData.isEmpty()) {

                            for (int i = 0; i < category.imageData.size(); i++) {

                                // Each image is saved under the list's category and parent and
                                // then appended, so the database and the list grow together.
                                imageStore.saveImage(category.imageData.get(i), categoryId, parentId);
                                imageDataList.add(category.imageData.get(i));
                            }

                            cacheImages(Objects.requireNonNull(getActivity()), imageDataList);
                            loadSharedImages(Objects.requireNonNull(getActivity()));
                            // The server's total is stored only when it is a non-empty string;
                            // otherwise the total stored earlier is used in the comparison.
                            if (category.total_count != null && category.total_count.length() != 0) {
                                imageStore.updateDashCategoryTotalCount(categoryId, parentId, category.total_count);
                            }

                            Logger.logWarning(logTag, "dashImageDatas.size():" + imageDataList.size());
                            // Example: with 20 images held, a page of 10 appended and a stored
                            // total of 45, 30 != 45 returns true and paging continues.
                            return imageDataList.size() != imageStore.getDashCategoryTotalCount(categoryId, parentId);
                        } else {
                            // A statuscode of 1 with an empty image array only updates the total;
                            // the list stays unchanged.
                            if (category != null && category.statuscode == 1 && category.imageData != null) {

                                if (category.total_count != null && category.total_count.length() != 0) {
                                    imageStore.updateDashCategoryTotalCount(categoryId, parentId, category.total_count);
                                }

                                Logger.logWarning(logTag, "dashImageDatas.size():" + imageDataList.size());
                                return imageDataList.size() != imageStore.getDashCategoryTotalCount(categoryId, parentId);
                            } else {
                                return false;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Logger.logException(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showProgress(false);
            Logger.logWarning(logTag, "result:" + result);

            refreshList();
            // As in ImagesLoadTask, the flag changes in a posted runnable after the refresh.
            recyclerView.post(() -> {

                if (!result) {
                    disableLoadMore();
                } else {
                    enableLoadMore();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }
    }
}
