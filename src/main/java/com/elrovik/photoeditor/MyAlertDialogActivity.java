/*
 * Reads the title, message and app_url extras, each defaulting to an empty string, then builds a
 * non-cancelable AlertDialog whose two buttons both finish the activity, and colors the buttons
 * once it is shown; onDestroy dismisses a dialog that is still showing.
 */
package com.elrovik.photoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.Logger;

/**
 * Opened from a push that links outside the app: shows the push's title and message, and the
 * positive button opens its app_url. Either button closes the screen.
 */
public class MyAlertDialogActivity extends AppCompatActivity {

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = "", message = "", appUrl = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            title = extras.getString("title", "");
            message = extras.getString("message", "");
            appUrl = extras.getString("app_url", "");
        }
        // The button lambda needs an effectively final copy, because appUrl is reassigned above.
        final String url = appUrl;

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so back or a tap outside cannot close the dialog and leave the
            // activity open with nothing on screen.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.label_ok, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // An empty url only closes the screen; a url that no app can open throws, is
                    // logged, and finish still runs.
                    if (url != null && url.length() > 0) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // finish sits outside the try, so the screen closes even when opening the url
                // fails.
                finish();
            });
            builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                finish();
            });
            alertDialog = builder.create();
            alertDialog.show();
            // getButton returns the buttons only after the dialog is shown, so the colors are set
            // after show.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        } catch (Exception e) {
            // Any failure while building the dialog closes the screen instead of leaving it empty.
            Logger.logException(e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismissing here keeps a showing dialog from outliving its activity's window.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }
}
