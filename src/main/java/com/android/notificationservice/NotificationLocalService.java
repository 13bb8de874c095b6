/*
 * Builds and posts one local notification per alarm, then stops itself. onHandleIntent runs on the
 * IntentService worker thread: it checks "send_push", calls postNotification and then blocks on
 * the posted latch. postNotification reads the stored "APP_NOTIFY_DATA" JSON and, when it parses
 * to an ImageData, derives an image URL before starting ImageNotificationTask. The task downloads
 * the image in the background. Its onPostExecute posts the notification, records the time,
 * schedules stopSelf after delayMillis and counts the latch down, which lets onHandleIntent
 * release AlarmReceiver's wake lock.
 */
package com.android.notificationservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.google.gson.Gson;
import com.elrovik.photoeditor.StartActivity;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@SuppressLint("DefaultLocale")
public class NotificationLocalService extends IntentService {
    private String tag = getClass().getSimpleName();
    /**
     * Five seconds between posting the notification and stopping the service.
     */
    private int delayMillis = 5 * 1000;
    private Handler handler;
    /** Counted down once the notification task has posted; onHandleIntent waits for it. */
    private CountDownLatch posted;
    /**
     * Clears any other pending copies of itself before calling stopSelf; handler must already be
     * set by onCreate.
     */
    Runnable stopServiceRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(stopServiceRunnable);
            try {stopSelf();}catch(Exception e) { Logger.logException(e); }
        }
    };

    public NotificationLocalService() {
        // The name only labels the worker thread that IntentService starts.
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logDebug(tag, "onHandleIntent() called...");
        try {
            if(AppUtils.getPrefBoolean(getApplicationContext(),"send_push",true)) {
                AppUtils.setNotificationFlag(true, getApplicationContext());
                // A new latch is made for each intent because a CountDownLatch cannot be reset
                // once it reaches zero.
                posted = new CountDownLatch(1);
                postNotification();
                // Waits for the task's post step, so the service and the wake lock outlive the
                // image download.
                posted.await();
            } else stopSelf();
            // Release the wake lock taken by AlarmReceiver
            AlarmReceiver.completeWakefulIntent(intent);
        } catch(Exception e) { Logger.logException(e); }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    public void postNotification() {
        // eDate, the time of the last post, and sDate are only logged; neither one changes which
        // notification is built.
        String eDate = AppUtils.getPrefString(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED", "01-Mar-2016 06:00");
        Calendar cc = Calendar.getInstance();
        String sDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.getDefault()).format(cc.getTime());
        Logger.logDebug(tag, "notify_date::" + eDate);
        Logger.logDebug(tag, "notify_formattedDate::" + sDate);
        String json = AppUtils.getPrefString(getApplicationContext(), "APP_NOTIFY_DATA", "");
        // When the JSON is empty, or when it parses to null, the notification has text only and a
        // null image URL.
        if (json.length()>0) {
            Logger.logDebug(tag, "Category Image Deatails::" + json);
            Gson gson = new Gson();
            ImageData notify_data = gson.fromJson(json, ImageData.class);
            if (notify_data!=null) {
                // Title and text are the same in all three branches; only the image URL differs.
                String title = "" + getString(R.string.app_name);
                String msg = "" + AppUtils.formatText("" + getApplicationContext().getString(R.string.default_notification_text));
                // The image URL is built the way the list screens build it, from the picture's
                // own size.
                String imageUrl = ""+ RequestBuilder.getImageUrl(notify_data);
                // The task's onPostExecute needs this service's resources and handler;
                // onHandleIntent waits for it.
                new ImageNotificationTask(getApplicationContext(),title,msg,imageUrl).execute();
            } else {
                String title = "" + getString(R.string.app_name);
                String msg = "" + AppUtils.formatText(getString(R.string.default_notification_text));
                new ImageNotificationTask(getApplicationContext(),title,msg,null).execute();
            }
        } else {
            String title = "" + getString(R.string.app_name);
            String msg = "" + AppUtils.formatText(getString(R.string.default_notification_text));
            new ImageNotificationTask(getApplicationContext(),title,msg,null).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(tag, "onDestroy() called...");
    }

    /**
     * A non-static inner class, because onPostExecute uses the service's getString, getResources,
     * handler and posted latch. The image URL, title and text come in through the constructor, and
     * execute() is called with no parameters.
     */
    private class ImageNotificationTask extends AsyncTask<String, String, Void> {
        Bitmap bitmap = null;
        Context context;
        String imageUrl, title, text;

        public ImageNotificationTask(Context context, String title, String text, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
            this.title = title;
            this.text = text;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // With no URL or no network the bitmap stays null. A failed download is logged,
                // and a stream that cannot be decoded gives null, so both cases produce a plain
                // notification.
                if (imageUrl!=null && AppUtils.isNetworkAvailable(context)) {
                    URL url = new URL(imageUrl);
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream input = url.openConnection().getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, and reads the bitmap field because the
         * background step returns nothing.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NotificationCompat.Builder builder = null;
            try {
                // If building the base notification throws, builder stays null and nothing is
                // posted, but the timestamp, delayed stop and latch countdown below still run.
                builder = new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id));
                builder.setSmallIcon(R.drawable.ic_stat_hd);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setTicker(title);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            } catch (Exception e) {
                Logger.logException(e);
            }

            // The big picture, with the text repeated as its summary, is shown only when the
            // download produced a bitmap.
            if (bitmap!=null) {
                Logger.logInfo(tag, "bitmap != null");
                try {
                    NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    bps.setSummaryText(text);
                    if (builder!=null) builder.setStyle(bps);
                } catch(Exception e) { Logger.logException(e); }
            }
            if (builder!=null) {
                try {
                    Intent intent = new Intent(context, StartActivity.class);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    // addParentStack adds the parent activities that the manifest declares for
                    // StartActivity, so Back from the opened screen follows that chain.
                    stackBuilder.addParentStack(StartActivity.class);
                    stackBuilder.addNextIntent(intent);
                    builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
                    builder.setAutoCancel(true);
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = builder.build();
                    // Sound, vibration, auto-cancel and maximum priority are set on the built
                    // Notification, on top of what the builder set.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.priority = Notification.PRIORITY_MAX;
                    // The id comes from AppUtils.randomInt(0, 999); posting with an id that is
                    // already showing replaces that notification instead of adding a new one.
                    manager.notify(AppUtils.randomInt(0, 999), notification);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            Calendar cc = Calendar.getInstance();
            String sDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.getDefault()).format(cc.getTime());
            Logger.logDebug(tag, "formattedDate::" + sDate);
            // Recorded whether or not a notification was posted; postNotification reads this key
            // back only for logging.
            AppUtils.setPrefString(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED", sDate);
            // Stop the service shortly after the notification is shown
            handler.postDelayed(stopServiceRunnable, delayMillis);
            // Without this countdown onHandleIntent would wait forever and the wake lock would
            // never be released.
            posted.countDown();
        }
    }
}
