/*
 * Shows one saved image full screen with pinch zoom and offers share, set-as and delete actions
 * for it. onCreate reads the file path from the "image_path" argument, and onCreateView wires each
 * action icon before the shared image loader decodes that file into a zoomable view while a
 * progress bar shows. The share and set-as icons hand the path to the hosting DownloadsActivity
 * together with a target string. Delete goes through a confirm dialog that removes the file,
 * evicts it from the loader's caches and goes back. The dialog is kept in a field so that a
 * repeated tap replaces it instead of stacking a second one.
 */
package com.elrovik.photoeditor.downloads;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.DownloadsActivity;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;

public class DownloadDetailsFragment extends Fragment {

    private String imagePath;

    /**
     * Log tag passed to Logger for the path warning.
     */
    private String tag = DownloadDetailsFragment.class.getSimpleName();

    /**
     * Zoom helper wrapped around the image view; it has to be told to update once the bitmap
     * arrives, which onLoadingComplete does.
     */
    private PhotoViewAttacher imageAttacher;

    private DialogHelper dialogHelper = new DialogHelper();
    /**
     * Process-wide loader singleton, set in onCreateView and needed both to display the file and
     * to evict its cache entries after a delete.
     */
    private ImageLoader imageLoader;

    public static String getFragmentName() {
        return "DownloadDetailsFragment";
    }

    /**
     * Tears down any earlier delete dialog before showDeleteDialog builds a new one: dismiss only
     * if showing, then cancel, then drop the reference. An exception is logged, not thrown.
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
        } catch (Exception je) {
            Logger.logException(je);
        }
    }

    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception je) {
            Logger.logException(je);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a path there is nothing to show, so the fragment asks the activity to go back
        // and imagePath stays null.
        if (getArguments() != null && getArguments().containsKey("image_path")) {
            imagePath = getArguments().getString("image_path");
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads_details, container, false);
        initImageLoader();

        ImageView imgWhatup = view.findViewById(R.id.img_dialog_share_whatup);
        imgWhatup.setOnClickListener(v -> {
            // Shares to that package only if AppUtils reports it installed; otherwise a message
            // dialog asks the user to install it first. The instanceof check makes the tap do
            // nothing under any other host activity.
            boolean whatsappInstalled = AppUtils.isAppInstalled(getActivity(), "com.whatsapp");
            if (whatsappInstalled) {
                if (getActivity() instanceof DownloadsActivity) {
                    ((DownloadsActivity) getActivity()).shareImage(getActivity(), imagePath, "com.whatsapp");
                }
            } else {
                dialogHelper.showMessageDialog(getActivity(), getString(R.string.msg_install_application_first));
            }
        });
        ImageView imgInstagram = view.findViewById(R.id.img_dialog_share_instagram);
        imgInstagram.setOnClickListener(v -> {
            // Same flow as the icon above, with a different package id.
            boolean instagramInstalled = AppUtils.isAppInstalled(getActivity(), "com.instagram.android");
            if (instagramInstalled) {
                if (getActivity() instanceof DownloadsActivity) {
                    ((DownloadsActivity) getActivity()).shareImage(getActivity(), imagePath, "com.instagram.android");
                }
            } else {
                dialogHelper.showMessageDialog(getActivity(), getString(R.string.msg_install_application_first));
            }
        });
        ImageView imgSetWallpaperAs = view.findViewById(R.id.img_dialog_setimageas);
        imgSetWallpaperAs.setOnClickListener(v -> {
            // Same call as the share icons, with "set_wallpaper" where they pass a package id.
            if (getActivity() instanceof DownloadsActivity) {
                ((DownloadsActivity) getActivity()).shareImage(getActivity(), imagePath, "set_wallpaper");
            }
        });
        // The download button deletes the already downloaded image
        ImageView imgDownload = view.findViewById(R.id.img_dialog_download);
        imgDownload.setOnClickListener(v -> showDeleteDialog(imagePath));

        ImageView imgShare = view.findViewById(R.id.img_dialog_share);
        imgShare.setOnClickListener(v -> {
            // Same call again, with an empty target string rather than a package id.
            if (getActivity() instanceof DownloadsActivity) {
                ((DownloadsActivity) getActivity()).shareImage(getActivity(), imagePath, "");
            }
        });
        final ImageView imgView = view.findViewById(R.id.dialog_image);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar_dialog);

        try {
            imageAttacher = new PhotoViewAttacher(imgView);
            imageAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Clears any previous image so no stale picture shows while the new file loads.
            imgView.setImageResource(0);
            imgView.setImageBitmap(null);
            progressBar.setVisibility(View.VISIBLE);

            Logger.logWarning(tag, "my_dash_path:" + imagePath);
            imageLoader.displayImage("file:///" + imagePath, imgView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // On cancel or failure the bar is hidden and the view stays empty.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // Makes the attacher recompute its zoom bounds for the new bitmap's size
                    // rather than the empty view it started with.
                    imageAttacher.update();

                }
            });

        } catch (Exception ie) {
            Logger.logException(ie);
        }
        return view;
    }

    /**
     * The one delete dialog this fragment tracks; null when none has been built or it was torn
     * down.
     */
    private AlertDialog deleteDialog;

    /**
     * Builds and shows a cancelable confirm dialog for deleting the file at path.
     */
    private void showDeleteDialog(final String path) {
        try {
            dismissDeleteDialog();
            AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(getActivity());
            deleteDialogBuilder.setTitle(R.string.title_image_delete);
            deleteDialogBuilder.setMessage(R.string.msg_image_delete);
            deleteDialogBuilder.setCancelable(true);
            deleteDialogBuilder
                    .setPositiveButton(R.string.label_del, (dialog, which) -> {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The file is deleted and the screen left only if the file still
                            // exists; if it is already gone, the dialog just closes and the screen
                            // stays.
                            if (AppUtils.fileExists(path)) {
                                File file = new File(path);
                                AppUtils.deleteFile(getActivity(), file);
                                // Drop the deleted image from the loader's caches
                                try {
                                    // The keys must match the URI used in displayImage, or the
                                    // loader could keep serving the deleted bitmap. A failure here
                                    // is printed and does not stop the back navigation below.
                                    DiskCacheUtils.removeFromCache("file:///" + path, imageLoader.getDiskCache());
                                    MemoryCacheUtils.removeFromCache("file:///" + path, imageLoader.getMemoryCache());
                                } catch (Exception ie) {
                                    ie.printStackTrace();
                                }
                                // With the file gone there is nothing left to show, so the detail
                                // screen is popped.
                                getActivity().onBackPressed();
                            }
                        } catch (Exception je) {
                            Logger.logException(je);
                        }
                    });
            deleteDialogBuilder
                    .setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                        // Cancel only closes the dialog; the file is untouched.
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                Logger.logException(ex);
                            }
                        }
                    });
            // Kept in the field so that the next dismissDeleteDialog call can close it.
            deleteDialog = deleteDialogBuilder.create();
            deleteDialog.show();
            // Buttons exist only after show(), so recolouring must follow it.
            deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_theme_system));
            deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_light_gray));
        } catch (Exception je) {
            Logger.logException(je);
        }
    }
}
