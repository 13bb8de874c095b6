/*
 * Launch screen that waits one second, then opens SplashActivity for a result and finishes itself
 * once that activity returns RESULT_OK. onCreate records whether the launch intent carried a
 * notify_open extra, creates the notification channel and schedules splashRunnable on the handler.
 * onNewIntent restarts that delay, while back press and onDestroy cancel it so it cannot fire
 * after the screen is gone. The notifyOpen flag is passed on to SplashActivity as the same extra.
 */
package com.elrovik.photoeditor;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.Logger;

public class StartActivity extends AppCompatActivity {
    private String logTag = StartActivity.class.getSimpleName();


    /**
     * Created on the main thread along with the activity, so the posted runnable runs on the main
     * looper.
     */
    public Handler handler = new Handler();
    boolean notifyOpen = false;

    Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy of this runnable, so SplashActivity is started once per
            // firing.
            handler.removeCallbacks(splashRunnable);
            Intent i = new Intent(getActivity(), SplashActivity.class);
            if (notifyOpen) {
                i.putExtra("notify_open", "notify_open");
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing SplashActivity in the task instead of
            // stacking a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This request code must match the check in onActivityResult.
            startActivityForResult(i, 0x2660);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED, leaves this screen open, and the timer is not
        // rescheduled.
        if (requestCode == 0x2660 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(splashRunnable);
        super.onBackPressed();
    }

    public AppCompatActivity getActivity() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContextInitializer.initialize(this);

        setContentView(R.layout.activity_start);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notify_open")) {
                String title = getIntent().getExtras().getString("notify_open");
                Logger.logWarning(logTag, "notify_open::" + title);
                notifyOpen = true;
            }
        }

        setupNotifications();


        // Removing before posting guarantees that only one delayed launch is ever pending.
        handler.removeCallbacks(splashRunnable);
        handler.postDelayed(splashRunnable, 1000);


    }

    private void setupNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // IMPORTANCE_LOW; creating a channel whose ID already exists does not make a
                // duplicate.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }
        }

        // Log any data accompanying the launch intent.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Logger.logDebug(logTag, "Key: " + key + " Value: " + value);
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebug(logTag, "onUserLeaveHint onNewIntent");
        // getIntent() is not replaced here, so notifyOpen keeps the value taken from the original
        // launch intent.
        handler.removeCallbacks(splashRunnable);
        handler.postDelayed(splashRunnable, 1000);
    }
}
