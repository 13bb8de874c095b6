/*
 * Shows one image full screen with pinch zoom and offers download, delete, set-as-wallpaper and
 * share actions for it. The image arrives as JSON in the fragment arguments and is parsed in
 * onCreate; onCreateView then wires each action button and loads the display copy through the
 * shared ImageLoader. Every download, share and wallpaper action checks the network first. When
 * the file is not yet on disk, the action builds a MyQueue whose share_type records what to do
 * next; fetchImage loads the bitmap, SaveImageTask writes it in the background, and
 * handleDownloaded finishes the action. The download button switches between download and delete
 * depending on whether a local copy exists.
 */
package com.elrovik.photoeditor.dash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.mdprogressview.LoadingDialog;
import com.android.objects.ImageData;
import com.android.objects.MyQueue;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.DashActivity;
import com.elrovik.photoeditor.LocalBaseActivity;
import com.elrovik.photoeditor.MyApplication;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;

public class DashDetailsFragment extends Fragment{
    /**
     * Holds the same value as getFragmentTag returns, and is used as the tag for debug logging.
     */
    private String logTag = DashDetailsFragment.class.getSimpleName();
    /**
     * Parsed from the "picture_data" argument in onCreate. Every button handler and the image load
     * in onCreateView read this one instance.
     */
    private ImageData photo;
    /**
     * Created in onCreateView and refreshed once the display bitmap arrives, so the zoom bounds
     * match the loaded image.
     */
    private PhotoViewAttacher zoomHelper;
    private DialogHelper alertHelper = new DialogHelper();
    /**
     * Created on first use and then reused for every fetch, so at most one loading dialog belongs
     * to this fragment.
     */
    private LoadingDialog loadingDialog;
    private ImageLoader imageLoader;
    /**
     * Keeps the open delete confirmation so it can be dismissed before a new one is built.
     */
    private AlertDialog deleteDialog;
    /**
     * Stays null until onCreateView runs, which is why updateDownloadIcon checks it before use.
     */
    private ImageView downloadButton;

    /**
     * Shows the download icon while no local copy exists, and the delete icon once one does. It is
     * called again after a save or a delete so the button matches the disk state.
     */
    private void updateDownloadIcon(ImageData photo) {
        if (downloadButton != null) {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                downloadButton.setImageResource(R.drawable.ic_dash_download_hover);
            } else {
                downloadButton.setImageResource(R.drawable.ic_dash_delete_image_hover);
            }
        }
    }

    /**
     * Creates the dialog lazily and reapplies the colour and non-cancelable flag each time it is
     * shown, so the user cannot dismiss it while a fetch is running. Any exception is logged and
     * swallowed. One example is getResources throwing when the fragment is no longer attached.
     */
    private void showLoading(boolean show) {
        try {
            if (show) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                int color = getResources().getColor(R.color.loader);
                loadingDialog.setColor(color);
                loadingDialog.setCancelable(false);
                loadingDialog.run();
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Dismisses the dialog only if it is visible, then cancels it and clears the field, so a later
     * call sees null and does nothing.
     */
    private void dismissDeleteDialog() {
        try {
            if (deleteDialog != null) {
                if (deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                deleteDialog.cancel();
                deleteDialog = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Takes the process-wide ImageLoader singleton. fetchImage and the delete handler rely on this
     * field for loading and for cache eviction.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Uses the same pattern as the other share methods. Without a network it shows the connection
     * dialog. Without a local copy it queues a fetch with share_type 2. With a local copy it
     * passes the stored path straight to DashActivity.shareImage with an empty target string.
     */
    private void shareGeneric(ImageData photo) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showSettingsDialog( getActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available)
                    , false);
        } else {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                MyQueue queue = new MyQueue();
                queue.photo = photo;
                queue.share_type = 2;
                try {
                    // A null or empty download directory skips the fetch silently, so the tap has
                    // no visible effect. Exceptions here are only logged.
                    String path = AppUtils.getDownloadDir(getActivity(), true);
                    if ((path != null) && (path.length() != 0)) {
                        fetchImage(queue);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            } else {
                String imageFilePath = AppUtils.getImagePath(getActivity(), photo);
                if (imageFilePath != null && imageFilePath.length() > 0) {
                    // shareImage exists only on DashActivity, so under any other host activity a
                    // downloaded image is not shared.
                    if (getActivity() instanceof DashActivity) {
                        DashActivity activity = (DashActivity) getActivity();
                        activity.shareImage(getActivity(), imageFilePath, "");
                    }
                }
            }
        }
    }

    /**
     * Works like shareGeneric but queues share_type 3 and passes "com.whatsapp" as the target. The
     * click handler in onCreateView checks first that this package is installed.
     */
    private void shareWhatsApp(ImageData photo) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showSettingsDialog( getActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available), false);
        } else {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                MyQueue queue = new MyQueue();
                queue.photo = photo;
                queue.share_type = 3;
                try {
                    String path = AppUtils.getDownloadDir(getActivity(), true);
                    if ((path != null) && (path.length() != 0)) {
                        fetchImage(queue);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            } else {
                String imageFilePath = AppUtils.getImagePath(getActivity(), photo);
                if (imageFilePath != null && imageFilePath.length() > 0) {
                    if (getActivity() instanceof DashActivity) {
                        DashActivity activity = (DashActivity) getActivity();
                        activity.shareImage(getActivity(), imageFilePath, "com.whatsapp");
                    }
                }
            }
        }
    }

    /**
     * Reads the image JSON from the arguments, or asks the activity to go back if the arguments
     * are missing. It also reports the "Image Details" level to the host once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("picture_data")) {
            String json = getArguments().getString("picture_data");
            // The JSON must map onto ImageData's fields. Its id and name later build the saved
            // file name.
            photo = new Gson().fromJson(json, ImageData.class);
        } else {
            getActivity().onBackPressed();
        }
        if (getActivity() instanceof DashActivity) {
            LocalBaseActivity localBaseActivity = (DashActivity) getActivity();
            // The preference is set to true before onLevelAchieved is called, so only the first
            // creation on a device with the flag still false reports the level.
            if (!AppUtils.getPrefBoolean(getActivity(), "mobile_level_achieved", false)) {
                AppUtils.setPrefBoolean(getActivity(), "mobile_level_achieved", true);
                localBaseActivity.onLevelAchieved("Image Details");
            }
        }
    }

    /**
     * Works like shareGeneric but queues share_type 4 and passes "com.instagram.android" as the
     * target. The click handler checks first that this package is installed.
     */
    private void shareInstagram(ImageData photo) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showSettingsDialog( getActivity(), getString(R.string.title_connection),
                    getString(R.string
                            .msg_connection_not_available), false);
        } else {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                MyQueue queue = new MyQueue();
                queue.photo = photo;
                queue.share_type = 4;
                try {
                    String path = AppUtils.getDownloadDir(getActivity(), true);
                    if ((path != null) && (path.length() != 0)) {
                        fetchImage(queue);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            } else {
                String imageFilePath = AppUtils.getImagePath(getActivity(), photo);
                if (imageFilePath != null && imageFilePath.length() > 0) {
                    if (getActivity() instanceof DashActivity) {
                        DashActivity activity = (DashActivity) getActivity();
                        activity.shareImage(getActivity(), imageFilePath, "com.instagram.android");
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout, binds every action to the current photo and starts loading the display
     * image. The click handlers run later and use the photo field as it stands then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_details, container, false);

        initImageLoader();

        view.findViewById(R.id.img_dialog_share_whatup).setOnClickListener(v -> {
            // An uninstalled target app only produces a toast, and no network check or download
            // happens.
            if (AppUtils.isAppInstalled(getActivity(), "com.whatsapp")) {
                shareWhatsApp(photo);
            } else {
                alertHelper.showToast( getActivity(), getString(R.string.msg_install_application_first));
            }
        });

        view.findViewById(R.id.img_dialog_share_instagram).setOnClickListener(v -> {
            if (AppUtils.isAppInstalled(getActivity(), "com.instagram.android")) {

                shareInstagram(photo);
            } else {
                alertHelper.showToast( getActivity(), getString(R.string.msg_install_application_first));
            }
        });

        view.findViewById(R.id.img_dialog_setimageas).setOnClickListener(v -> {
            setAsWallpaper(photo);

        });

        downloadButton = view.findViewById(R.id.img_dialog_download);
        // The same rule as updateDownloadIcon, applied directly because downloadButton has only
        // just been assigned.
        if (!AppUtils.isDownloaded(getActivity(), photo)) {
            downloadButton.setImageResource(R.drawable.ic_dash_download_hover);
        } else {
            downloadButton.setImageResource(R.drawable.ic_dash_delete_image_hover);
        }

        // The file state is checked again on every tap, so one button both downloads and deletes.
        // For example, the first tap saves the file and the second tap asks to delete it.
        downloadButton.setOnClickListener(v -> {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                downloadImage(photo);
            } else {
                confirmDelete(photo);
            }
        });


        view.findViewById(R.id.img_dialog_share).setOnClickListener(v -> {
            shareGeneric(photo);
        });

        ImageView imageView = view.findViewById(R.id.dialog_image);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar_dialog);
        try {
            // The attacher must wrap the ImageView before the bitmap arrives, so that update() in
            // onLoadingComplete can recalculate the zoom for it.
            zoomHelper = new PhotoViewAttacher(imageView);
            zoomHelper.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Clearing both the resource and the bitmap removes any image left from earlier, so
            // only the progress bar shows until loading finishes.
            imageView.setImageResource(0);
            imageView.setImageBitmap(null);
            progressBar.setVisibility(View.VISIBLE);

            // The display URL is used here. Downloads use the separate download URL from
            // RequestBuilder.
            imageLoader.displayImage(RequestBuilder.getImageUrl(photo), imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // Without this refresh the attacher would keep the matrix it computed for the
                    // empty view.
                    zoomHelper.update();
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
        return view;
    }

    /**
     * Unlike the share methods, this does not check whether a local copy exists, because the
     * button handler calls it only when none does. share_type 0 falls to the plain-download branch
     * in handleDownloaded.
     */
    private void downloadImage(ImageData photo) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showSettingsDialog( getActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available), false);
        } else {
            MyQueue queue = new MyQueue();
            queue.photo = photo;
            queue.share_type = 0;
            try {
                String path = AppUtils.getDownloadDir(getActivity(), true);
                if ((path != null) && (path.length() != 0)) {
                    fetchImage(queue);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }

    /**
     * Follows the share pattern with share_type 1. An existing file is passed to shareImage with
     * the "set_wallpaper" target rather than a package name.
     */
    private void setAsWallpaper(ImageData photo) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showSettingsDialog( getActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available), false);
        } else {
            if (!AppUtils.isDownloaded(getActivity(), photo)) {
                MyQueue queue = new MyQueue();
                queue.photo = photo;
                queue.share_type = 1;
                try {
                    String path = AppUtils.getDownloadDir(getActivity(), true);
                    if ((path != null) && (path.length() != 0)) {
                        fetchImage(queue);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            } else {
                String imageFilePath = AppUtils.getImagePath(getActivity(), photo);
                if (imageFilePath != null && imageFilePath.length() > 0) {
                    if (getActivity() instanceof DashActivity) {
                        DashActivity activity = (DashActivity) getActivity();
                        activity.shareImage(getActivity(), imageFilePath, "set_wallpaper");
                    }
                }
            }
        }
    }

    /**
     * Runs after SaveImageTask confirms that the file exists. It resolves the path again from the
     * photo, asks MyApplication to scan it into the gallery, runs the action stored in share_type,
     * and refreshes the download icon.
     */
    private void handleDownloaded(MyQueue queue) {
        String imageFilePath = AppUtils.getImagePath(getActivity(), queue.photo);
        // An empty path skips the gallery scan, the follow-up action and the icon refresh alike.
        if (imageFilePath != null && imageFilePath.length() > 0) {
            Logger.logDebug("sdcardPath", imageFilePath);

            File imgFile = new File(imageFilePath);
            ((MyApplication) getActivity().getApplicationContext()).scanGalleryFile(imgFile);

            if (getActivity() instanceof DashActivity) {
                DashActivity activity = (DashActivity) getActivity();
                // share_type: 1 set as wallpaper, 2 share, 3 WhatsApp, 4 Instagram, otherwise plain download
                if (queue.share_type == 1) {
                    activity.shareImage(getActivity(), imageFilePath, "set_wallpaper");
                } else if (queue.share_type == 2) {
                    activity.shareImage(getActivity(), imageFilePath, "");
                } else if (queue.share_type == 3) {
                    activity.shareImage(getActivity(), imageFilePath, "com.whatsapp");
                } else if (queue.share_type == 4) {
                    activity.shareImage(getActivity(), imageFilePath, "com.instagram.android");
                } else {
                    alertHelper.showToast( getActivity(), getString(R.string.msg_downloaded_successfully));
                }
            }
            // Runs for every share_type, because a share or wallpaper action also leaves a local
            // copy behind.
            updateDownloadIcon(queue.photo);
        }
    }

    /**
     * Builds a confirmation dialog and deletes the local copy only when the positive button is
     * pressed. Any earlier dialog is dismissed first, so deleteDialog refers to one dialog at
     * most.
     */
    private void confirmDelete(final ImageData photo) {
        try {
            dismissDeleteDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.title_image_delete);
            builder.setMessage(R.string.msg_image_delete);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.label_del, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The download state is checked again inside the click, so a file removed
                    // while the dialog was open is not deleted twice.
                    if (AppUtils.isDownloaded(getActivity(), photo)) {
                        String imageFilePath = AppUtils.getImagePath(getActivity(), photo);
                        if (imageFilePath != null && imageFilePath.length() > 0) {
                            File imgFile = new File(imageFilePath);
                            AppUtils.deleteFile(getActivity(), imgFile);
                            try {
                                // The loader caches are keyed by the absolute file path here, so a
                                // later display of that path does not return the deleted bitmap.
                                // Failures in this step are only printed and do not stop the icon
                                // update.
                                MemoryCacheUtils.removeFromCache(imgFile.getAbsolutePath(), imageLoader.getMemoryCache());
                                DiskCacheUtils.removeFromCache(imgFile.getAbsolutePath(), imageLoader.getDiskCache());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        updateDownloadIcon(photo);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });
            builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e1) {
                        Logger.logException(e1);
                    }
                }
            });
            deleteDialog = builder.create();
            deleteDialog.show();

            // AlertDialog creates its buttons only when shown, so the colours can be set only
            // after show().
            Button btn_pos = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn_pos.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_theme_system));

            Button btn_neg = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn_neg.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Loads the full image from the host URL, which differs from the display URL used in
     * onCreateView. It hands the bitmap to SaveImageTask, and the queue carries the pending action
     * through to handleDownloaded.
     */
    private void fetchImage(final MyQueue queue) {
        String url = RequestBuilder.getHostImageUrl(queue.photo);

        Logger.logDebug(logTag, "url_path:" + url);
        // Removing the URL from both caches makes the loader fetch it again instead of reusing a
        // cached copy.
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());

        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String url, View view) {
                showLoading(true);
            }

            @Override
            public void onLoadingFailed(String url, View view, FailReason failReason) {
                showLoading(false);
                // The callback can arrive after the fragment is detached. getString would then
                // fail, so the toast is skipped.
                if (isAdded()) {
                    alertHelper.showToast( getActivity(), getString(R.string.msg_no_images_found));
                }
            }

            @Override
            public void onLoadingComplete(String url, View view, final Bitmap loadedImage) {
                if (loadedImage != null) {
                    // The loading dialog stays visible here and is hidden in onPostExecute, so it
                    // covers both the fetch and the save.
                    SaveImageTask downloadTask = new SaveImageTask(queue, loadedImage);
                    downloadTask.execute();
                } else {
                    showLoading(false);
                    alertHelper.showToast( getActivity(), getString(R.string.msg_no_images_found));
                }
            }

            @Override
            public void onLoadingCancelled(String url, View view) {
                showLoading(false);
            }
        });
    }

    /**
     * An inner, non-static task that reaches the fragment's activity, dialog helper and queue
     * handling. The queue and bitmap are fixed in the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveImageTask extends AsyncTask<String, Void, String> {
        private Bitmap bitmap;
        private MyQueue queue;

        SaveImageTask(MyQueue queue, Bitmap bitmap) {
            this.queue = queue;
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String savedPath = null;
                // For example, id 42 and name "sunset" give "Beauty Models_42_sunset". A null
                // photo name becomes the text "null".
                String fileName = "Beauty Models_" + queue.photo.id + "_" + queue.photo.name;
                if (bitmap != null) {
                    try {
                        // The quality 100 and the "jpg" format are passed through to
                        // AppUtils.saveBitmap. Any exception leaves savedPath null, which
                        // onPostExecute reports as a failed save.
                        savedPath = AppUtils.saveBitmap(getActivity(), bitmap, fileName,
                                100, "jpg");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return savedPath;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread after the save. The dialog is hidden first so it closes even
         * when the fragment has been detached.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                showLoading(false);
                // A screen left meanwhile has no resources for the messages below.
                if (!isAdded()) {
                    return;
                }
                if ((result != null) && (result.length() != 0)) {
                    Logger.logDebug(logTag, "Wallpaper has been download successfully.");
                    File imageFile = new File(result);

                    // A returned path whose file is missing counts as not found. Any leftover
                    // entry is deleted before the toast.
                    if (imageFile.exists()) {
                        handleDownloaded(queue);
                    } else {
                        AppUtils.deleteFile(getActivity(), imageFile);
                        alertHelper.showToast( getActivity(), getString(R.string.msg_no_images_found));
                    }
                } else {
                    alertHelper.showToast( getActivity(), getString(R.string.msg_failed_to_save_image));
                }
            } catch (Exception e) {
                alertHelper.showToast( getActivity(), getString(R.string.msg_failed_to_save_image));
                Logger.logException(e);
            }
        }
    }


    /**
     * Returns a fixed tag that is equal to the class's simple name.
     */
    public static String getFragmentTag() {
        return "DashDetailsFragment";
    }
}
