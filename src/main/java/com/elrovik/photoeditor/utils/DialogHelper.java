/*
 * Builds and shows modal alert dialogs on an activity, keeping at most one open per helper: each
 * dialog method first dismisses the dialog held from an earlier call, then stores the new one for
 * dismissDialog. The update dialog reads a cached JSON response from preferences to choose the
 * update link and whether the activity must close. The permission and settings dialogs send the
 * user to system settings screens. Every step sits inside try/catch blocks that log through Logger
 * instead of throwing, so a failure leaves no dialog rather than crashing.
 */
package com.elrovik.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.objects.ResponseApp;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Dialog class for showing different dialogs
 */
public class DialogHelper {

    /**
     * The dialog most recently shown by this helper, or null once dismissDialog has run; each
     * dialog method replaces it.
     */
    private AlertDialog dialog;
    /**
     * Update mode from the cached response; 2 makes both buttons of the update dialog finish the
     * activity.
     */
    private int updateType = 0;
    /**
     * Link opened by the update button; when null or empty, the store listing for the activity's
     * package is opened through AppShareUtils instead.
     */
    private String updateUrl = null;

    /**
     * Method to dismiss the dialog
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cancel runs even when the dialog is no longer showing; the field is then
                // cleared, so a second call does nothing.
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Method to show update dialog
     *
     * @param activity - activity instance
     */
    public void showUpdateDialog(final Activity activity) {
        try {
            // A missing preference yields an empty string, so parsing is skipped and the fields
            // keep their earlier values.
            String prefString = AppUtils.getPrefString(activity, "last_responce_data", "");
            if (prefString != null && prefString.length() > 0) {
                Type type = new TypeToken<ResponseApp>() {
                }.getType();
                // Malformed JSON throws here and is caught by the outer handler, so no dialog is
                // shown at all.
                ResponseApp responseApp = new Gson().fromJson(prefString, type);
                if (responseApp != null) {
                    // Only a statuscode of 1 updates the mode and link; any other response leaves
                    // the values from earlier calls in place.
                    if (responseApp.statuscode == 1) {
                        updateType = responseApp.update_app;
                        updateUrl = responseApp.update_url;
                    }
                }
            }
            // Closes any dialog this helper already shows before building the new one, so the
            // field never loses track of an open dialog.
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.label_app_update_title);
            builder.setMessage(R.string.msg_app_update);
            // Not cancelable, so back presses and outside taps do nothing; the buttons are the
            // only way out, which lets mode 2 close the activity whichever is chosen.
            builder.setCancelable(false);
            // Dismisses first, then opens the link or the store listing, and finally finishes the
            // activity in mode 2; a failed link intent is logged and the later steps still run.
            builder.setPositiveButton(R.string.label_update, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    if (updateUrl != null && updateUrl.length() > 0) {
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                            // Request code 108 lets the activity tell this return apart in its
                            // result handling.
                            activity.startActivityForResult(viewIntent, 108);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    } else {
                        AppShareUtils.openPlayStoreListing(activity, activity.getPackageName());
                    }
                    // In mode 2 the update button also closes the activity, so the user cannot
                    // stay on it after choosing to update.
                    if (updateType == 2) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });

            builder.setNegativeButton(R.string.label_cancel, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    // Cancelling in mode 2 finishes the activity too, the same as the update
                    // button.
                    if (updateType == 2) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });
            // getButton returns buttons only after show, so the button colours are set last.
            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Method to show simple message dialog
     *
     * @param activity - activity instance
     * @param message  - message to show
     */
    public void showMessageDialog(Activity activity, String message) {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            // Not cancelable, so only the OK button closes it.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_ok, (dialogInterface, i) -> {
                if (dialogInterface != null) {
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Method to show permission allow dialog
     *
     * @param activity - activity instance
     */
    public void showPermissionDialog(final Activity activity) {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Formats the message string with the app name as its argument.
            builder.setMessage(String.format(activity.getString(R.string.msg_allow_permission_read_write), activity.getString(R.string.app_name)));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_allow, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI points the settings intent at this app's own details page.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // The request code from AppConstants lets the activity recognise the return
                    // from the settings screen.
                    activity.startActivityForResult(intent, AppConstants.settingsRequestCode);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });

            builder.setNegativeButton(R.string.label_deny, (dialogInterface, i) -> {
                if (dialogInterface != null) {
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Method to show toast
     *
     * @param context - context instance
     * @param message - message to show
     */
    public void showToast(Context context, String message) {
        try {
            // Unlike the dialog methods, this neither dismisses nor replaces the stored dialog.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Method to show settings dialog
     * @param activity - activity instance
     * @param title - title of dialog
     * @param message - message to show in dialog
     * @param cancel - whether cancelling the dialog finishes the activity
     */
    public void showSettingsDialog(final Activity activity, String title, String message, final boolean cancel) {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_settings, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Opens the general system settings under request code 222 for the activity's
                    // result handling.
                    activity.startActivityForResult(intent, 222);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });
            builder.setNegativeButton(R.string.label_cancel, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    if(cancel){
                        activity.finish();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            });
            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
