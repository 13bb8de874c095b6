/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications unless the
 * send_push preference, which defaults to true, is off. onMessageReceived pulls title, message,
 * app_url and icon_url from the data map. With only title and message it shows a plain big-text
 * notification, and with app_url as well it calls dispatchNotification. That method either shows
 * the plain notification or starts NotificationImageTask, which downloads an optional picture in
 * the background and then, on the main thread, builds the notification and chooses which activity
 * it opens. Both paths post under id 100, so each new push replaces the previous one.
 */
package com.android.fcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elrovik.photoeditor.DashActivity;
import com.elrovik.photoeditor.MyAlertDialogActivity;
import com.elrovik.photoeditor.StartActivity;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.utils.Logger;
import com.elrovik.photoeditor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "", message = "";


        // Gated by a stored preference that defaults to on, so nothing is shown or logged when
        // pushes are turned off.
        if (AppUtils.getPrefBoolean(this.getApplicationContext(), "send_push", true)) {
            Logger.logWarning("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Logger.logWarning("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Logger.logWarning("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }


            // Only the data payload drives what is shown; a notification payload is just logged
            // above.
            if (remoteMessage.getData().size() > 0) {

                String icon_url = "", temp_app_url = "";
                if (remoteMessage.getData().containsKey("title")) {
                    title = remoteMessage.getData().get("title");
                    Logger.logWarning("MyFirebaseMsgService", "title: " + title);
                }

                if (remoteMessage.getData().containsKey("message")) {
                    message = remoteMessage.getData().get("message");
                    Logger.logWarning("MyFirebaseMsgService", "message: " + message);
                }

                if (remoteMessage.getData().containsKey("app_url")) {
                    temp_app_url = remoteMessage.getData().get("app_url");
                    Logger.logWarning("MyFirebaseMsgService", "app_url: " + temp_app_url);
                }

                if (remoteMessage.getData().containsKey("icon_url")) {
                    icon_url = remoteMessage.getData().get("icon_url");
                    Logger.logWarning("MyFirebaseMsgService", "icon_url: " + icon_url);
                }

                // A missing key leaves the empty default, and get may return null, so both are
                // checked. The first two branches make the same call, so title, message and
                // app_url are all required for dispatchNotification while icon_url may be empty.
                // With only title and message the plain notification is used, and anything less
                // shows nothing.
                if (title != null && title.length() != 0 && message != null && message.length() != 0 && temp_app_url != null && temp_app_url.length() != 0 && icon_url != null && icon_url.length() != 0) {
                    dispatchNotification(title, message, temp_app_url, icon_url);
                } else if (title != null && title.length() != 0 && message != null && message.length() != 0 && temp_app_url != null && temp_app_url.length() != 0) {
                    dispatchNotification(title, message, temp_app_url, icon_url);
                } else if (title != null && title.length() != 0 && message != null && message.length() != 0) {
                    //Simple Message no app url
                    showSimpleNotification(title, message);
                }
            }

        }

    }

    private void showSimpleNotification(String title, String message) {


        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, StartActivity.class);
        // Marks the launch as coming from a notification, the same marker the image path adds.
        resultIntent.putExtra("notify_open", "notify_open");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 is shared with the image path, and FLAG_UPDATE_CURRENT replaces the
        // extras of any matching pending intent, so the latest notification's extras win.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android O and later the builder's channel id must name an existing channel, which the
        // block below creates before notify.
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_store));
        mBuilder.setSmallIcon(R.drawable.ic_stat_hd);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setTicker(title);
        NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();

        // Sets a title for the big view
        b.setBigContentTitle(title);
        // Sets the text of the big view
        b.bigText(message);

        // Moves the big view style object into the notification object.
        mBuilder.setStyle(b);

        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(mChannel);
        }

        // Id 100 is also used by NotificationImageTask, so this replaces any notification already
        // posted by either path.
        if (mNotificationManager != null)
            mNotificationManager.notify(100, mBuilder.build());
    }

    /**
     * Only a Play Store link whose id query parameter equals this app's package name, ignoring
     * case, and that has no icon_url gets the plain notification. Every other combination,
     * including other links and store links without id, goes to NotificationImageTask. Example: an
     * app_url whose id is the app's own package, with an empty icon_url, shows the plain
     * notification at once.
     */
    public void dispatchNotification(String title, String message, String app_url, String icon_url) {

        try {

            if (app_url != null && app_url.contains("play.google.com")) {

                Uri uri = Uri.parse(app_url);
                String app_id = uri.getQueryParameter("id");
                if (app_id != null && app_id.length() != 0) {

                    if (app_id.equalsIgnoreCase(this.getApplicationContext().getPackageName())) {
                        //Same App ID
                        if (icon_url != null && icon_url.length() != 0) {
                            //with Image
                            new NotificationImageTask(getApplicationContext(), title, message, app_url, icon_url).execute();

                        } else {
                            //no Image
                            showSimpleNotification(title, message);
                        }

                    } else {
                        //Execute the AsyncTask for showing Notification

                        new NotificationImageTask(getApplicationContext(), title, message, app_url, icon_url).execute();

                    }
                } else {
                    //Execute the AsyncTask for showing Notification

                    new NotificationImageTask(getApplicationContext(), title, message, app_url, icon_url).execute();

                }

            } else {
                //Not a Play Store link
                //Execute the AsyncTask for showing Notification

                new NotificationImageTask(getApplicationContext(), title, message, app_url, icon_url).execute();
            }
        } catch (Exception e) {
            // A failure while parsing the link is logged, and then no notification is shown.
            Logger.logException(e);
        }
    }


    /**
     * A non-static inner class, so getString, getResources and getApplicationContext inside it
     * resolve on the enclosing service, while context holds the application context passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private class NotificationImageTask extends AsyncTask<String, Void, Void> {
        Context context;
        String title, message, app_url, icon_url;
        Bitmap bitmap = null;

        NotificationImageTask(Context context, String title, String message, String app_url, String icon_url) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.app_url = app_url;
            this.icon_url = icon_url;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                if (icon_url != null && icon_url.length() != 0) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        try {

                            // A full http or https address is downloaded as is. Any other text is
                            // parsed as ImageData JSON and RequestBuilder.getImageUrl turns it
                            // into the address to fetch, and an empty result means no download.
                            if (icon_url.startsWith("https://") || icon_url.startsWith("http://")) {
                                URL url = new URL(icon_url);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                // decodeStream returns null for data it cannot decode, which
                                // leaves the text-only notification.
                                bitmap = BitmapFactory.decodeStream(input);
                                connection.disconnect();
                            } else {
                                Logger.logWarning("MyFirebaseMsgService", "Picture Details::" + icon_url);

                                Gson jsonParser = new Gson();
                                ImageData imageData = jsonParser.fromJson(icon_url, ImageData.class);
                                String url = RequestBuilder.getImageUrl(imageData);
                                if (url != null && url.length() != 0) {
                                    Logger.logWarning("MyFirebaseMsgService", "temp_icon_url::" + url);
                                    URL mURL = new URL(url);
                                    HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
                                    connection.setDoInput(true);
                                    connection.connect();
                                    InputStream input = connection.getInputStream();
                                    bitmap = BitmapFactory.decodeStream(input);
                                    connection.disconnect();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Intent intent = null;
            NotificationCompat.Builder mBuilder = null;
            try {
                String CHANNEL_ID = getString(R.string.default_notification_channel_id);

                mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                mBuilder.setSmallIcon(R.drawable.ic_stat_hd);
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(message);
                mBuilder.setTicker(title);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_store));
                NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();

                // Sets a title for the big view
                b.setBigContentTitle(title);
                // Sets the text of the big view
                b.bigText(message);

                // Moves the big view style object into the notification object.
                mBuilder.setStyle(b);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // With a picture, BigPictureStyle replaces the big-text style set above, and the
            // message moves into its summary line.
            if (bitmap != null) {
                Logger.logWarning("MyFirebaseMsgService", "bitmap != null");

                try {
                    NotificationCompat.BigPictureStyle b = new NotificationCompat.BigPictureStyle();

                    b.bigPicture(bitmap);
                    b.setSummaryText(message);

                    if (mBuilder != null)
                        mBuilder.setStyle(b);

                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                Logger.logWarning("MyFirebaseMsgService", "bitmap == null");
            }


            try {
                // Picks the tap target. Any non-store link, a store link without id, or one for
                // another package opens MyAlertDialogActivity. This app's own link opens
                // StartActivity, or DashActivity when icon_url holds picture JSON.
                if (app_url == null || !app_url.contains("play.google.com")) {
                    intent = new Intent(context, MyAlertDialogActivity.class);
                } else {
                    Uri uri = Uri.parse(app_url);
                    String app_id = uri.getQueryParameter("id");
                    if (app_id == null || app_id.length() == 0) {
                        intent = new Intent(context, MyAlertDialogActivity.class);
                    } else {
                        // For this app's package with an empty icon_url, dispatchNotification
                        // already chose showSimpleNotification, so the no-image branch below is
                        // not reached from there.
                        if (app_id.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                            //Same App ID
                            if (icon_url != null && icon_url.length() != 0) {
                                //with Image
                                if (icon_url.startsWith("https://") || icon_url.startsWith("http://")) {
                                    intent = new Intent(context, StartActivity.class);
                                } else {
                                    try {
                                        intent = new Intent(context, DashActivity.class);
                                        Gson jsonParser = new Gson();
                                        ImageData imageData = jsonParser.fromJson(icon_url, ImageData.class);
                                        // Round-trips through ImageData, so DashActivity gets the
                                        // JSON as Gson writes it from the parsed object rather
                                        // than the raw text.
                                        String json = jsonParser.toJson(imageData);

                                        intent.putExtra("picture_data", json);
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        // Malformed picture JSON falls back to StartActivity
                                        // instead of DashActivity.
                                        intent = new Intent(context, StartActivity.class);

                                    }
                                }


                            } else {
                                //no Image
                                intent = new Intent(context, StartActivity.class);
                            }

                        } else {
                            intent = new Intent(context, MyAlertDialogActivity.class);
                        }


                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                // A failure while choosing the target leaves intent null, so StartActivity is the
                // fallback.
                if (intent == null) {
                    intent = new Intent(context, StartActivity.class);
                }
                // All four payload values go along so the opened activity can use them, together
                // with the same notify_open marker as the plain path.
                intent.putExtra("notify_open", "notify_open");
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("app_url", app_url);
                intent.putExtra("icon_url", icon_url);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                if (mBuilder != null) {
                    mBuilder.setContentIntent(pIntent);
                    mBuilder.setAutoCancel(true);
                } else {
                    // mBuilder is null only if building the base notification threw above, and
                    // then nothing is posted.
                    return;
                }

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = getString(R.string.default_notification_channel_id);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
                    if (mNotificationManager != null)
                        mNotificationManager.createNotificationChannel(mChannel);
                }

                // Sound, vibration, auto-cancel and maximum priority are set on the built
                // Notification itself; on Android O and later the channel's importance governs
                // instead of priority.
                Notification note = mBuilder.build();
                note.defaults |= Notification.DEFAULT_SOUND;
                note.defaults |= Notification.DEFAULT_VIBRATE;
                note.flags |= Notification.FLAG_AUTO_CANCEL;
                note.priority = Notification.PRIORITY_MAX;
                // Same id 100 as showSimpleNotification, so the newest push replaces the earlier
                // one.
                if (mNotificationManager != null)
                    mNotificationManager.notify(100, note);

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

}
