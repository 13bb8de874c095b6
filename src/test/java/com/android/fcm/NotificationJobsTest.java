/*
 * Robolectric tests that drive the app's push and local-notification pieces from the outside. A
 * data push is built as a RemoteMessage and handed to MyFirebaseMessagingService. The notification
 * it posts under id 100 is then read back from the shadow NotificationManager, and its content
 * intent shows which screen opens and with what extras. The alarm tests broadcast to
 * AlarmReceiver, then check the started NotificationLocalService, the next-day RTC_WAKEUP alarm
 * and the enabled state of DeviceBootReceiver. Several tests set the preference "send_push" to
 * false to check the path where nothing is posted or scheduled, and await polls while idling the
 * main looper because posting can finish later than delivery.
 */
package com.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.notificationservice.AlarmReceiver;
import com.android.notificationservice.DeviceBootReceiver;
import com.android.notificationservice.NotificationLocalService;
import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.DashActivity;
import com.elrovik.photoeditor.MyAlertDialogActivity;
import com.elrovik.photoeditor.StartActivity;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The Robolectric runner builds a fresh application for each test, so preferences and shadow state
 * set in one test, such as send_push false, do not reach the next.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Followed by a package name this forms an app_url; with this app's own package it is the self
     * link, and with any other package it routes to the alert screen.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Picture JSON used both as an icon_url value and as the stored daily data; its hash "ab12" is
     * what the DashActivity route is checked to pass on in picture_data.
     */
    private static final String PICTURE = "{\"id\":\"7\",\"name\":\"beach\",\"hash\":\"ab12\",\"width\":\"720\",\"height\":\"1280\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final AlarmManager am = app.getSystemService(AlarmManager.class);
    private final PackageManager pm = app.getPackageManager();
    /**
     * DeviceBootReceiver's component, whose enabled state the alarm and boot tests read and
     * change.
     */
    private final ComponentName boot = new ComponentName(app, DeviceBootReceiver.class);

    /**
     * Takes alternating keys and values, so message("title", "T", "message", "M") adds title=T and
     * message=M; an odd count reads past the array end and throws ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage.Builder message(String... data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            b.addData(data[i], data[i + 1]);
        }
        return b;
    }

    /** Hands a data push to the app's messaging service as Firebase would. */
    private void send(String... data) {
        RemoteMessage.Builder b = message(data);
        // Cleared first so that a null from getNotification(100) afterwards means this push posted
        // nothing, not that an earlier one is still shown.
        nm.cancelAll();
        deliver(b);
    }

    private void deliver(RemoteMessage.Builder b) {
        // The service is created through Robolectric so it has a context, then onMessageReceived
        // is called directly; idling the main looper runs what it queued there.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(b.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push's notification, once its background task has posted it. */
    private Notification push(String... data) throws InterruptedException {
        send(data);
        // Returns null when no notification with id 100 appears within await's ten seconds.
        return await(() -> shadowOf(nm).getNotification(100));
    }

    /**
     * Retries every 20 ms, idling the main looper between tries so queued callbacks run, until the
     * supplier gives non-null or 10 000 ms pass; the last value, possibly null, is returned.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T t;
        while ((t = what.get()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return t;
    }

    /** The alarm's broadcast, delivered to the receiver the manifest declares. */
    private void alarm() {
        // An explicit intent to AlarmReceiver, the same target the scheduled alarm's PendingIntent
        // is checked to carry.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opens(Notification n) {
        // The shadow keeps the intent the PendingIntent was made from, which gives the target
        // screen and its extras.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String target(Notification n) {
        return opens(n).getComponent().getClassName();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so assertEquals reports a
        // mismatch instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void pushWithTitleAndMessagePostsNotificationOpeningStartActivity() throws Exception {
        // Confirms the manifest routes the messaging action to this service, so delivering by hand
        // reaches the same class Firebase would.
        assertEquals(MyFirebaseMessagingService.class.getName(), pm.resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        Notification n = push("title", "New pictures", "message", "Fresh set");
        assertEquals("New pictures", text(n, Notification.EXTRA_TITLE));
        assertEquals("Fresh set", text(n, Notification.EXTRA_TEXT));
        assertEquals(StartActivity.class.getName(), target(n));
        assertEquals("notify_open", opens(n).getStringExtra("notify_open"));

        // A push with a message but no title posts nothing.
        send("message", "Fresh set");
        assertNull(shadowOf(nm).getNotification(100));
        // With send_push off, even a push with both title and message posts nothing.
        AppUtils.setPrefBoolean(app, "send_push", false);
        send("title", "New pictures", "message", "Fresh set");
        assertNull(shadowOf(nm).getNotification(100));
    }

    @Test
    public void pushWithLinkShowsLoadedIconAndRoutesByTheLink() throws Exception {
        String self = STORE + app.getPackageName();
        // A web icon served on the loopback is the one icon this code can load here.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        // Port 0 lets the system pick a free loopback port, read back through
        // getAddress().getPort() to build the icon_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", x -> {
            // The content length is set to the byte count before the body is written and the
            // exchange closed.
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        Notification n;
        // The finally stops the server even when waiting for the push throws.
        try {
            n = push("title", "T", "message", "M", "app_url", self,
                    "icon_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
        } finally {
            server.stop(0);
        }
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(StartActivity.class.getName(), target(n));

        // A picture's JSON: its address is on the hidden host, so it posts without the picture.
        n = push("title", "T", "message", "M", "app_url", self, "icon_url", PICTURE);
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(DashActivity.class.getName(), target(n));
        assertEquals("ab12", new Gson().fromJson(opens(n).getStringExtra("picture_data"), ImageData.class).hash);

        // A store link for another package opens MyAlertDialogActivity, which gets app_url and
        // message as extras.
        n = push("title", "T", "message", "M", "app_url", STORE + "com.other.app");
        assertEquals(MyAlertDialogActivity.class.getName(), target(n));
        assertEquals(STORE + "com.other.app", opens(n).getStringExtra("app_url"));
        assertEquals("M", opens(n).getStringExtra("message"));
    }

    @Test
    public void linkRoutingRules() throws Exception {
        // This app without an icon: the plain notification.
        Notification n = push("title", "T", "message", "M", "app_url", STORE + app.getPackageName());
        assertEquals(StartActivity.class.getName(), target(n));
        // For this app's own link, the app_url extra is not passed on to StartActivity.
        assertNull(opens(n).getStringExtra("app_url"));
        // Not a store link: the alert screen.
        assertEquals(MyAlertDialogActivity.class.getName(),
                target(push("title", "T", "message", "M", "app_url", "https://example.org/page")));
        // This app with an icon that is neither a web address nor JSON: StartActivity.
        assertEquals(StartActivity.class.getName(), target(push("title", "T", "message", "M",
                "app_url", STORE + app.getPackageName(), "icon_url", "not json {")));

        // A second push for the same screen, while the first is still shown: its data opens.
        push("title", "T", "message", "First", "app_url", STORE + "com.first.app");
        // deliver, not send, so the first notification is not cancelled; the second replaces it
        // under the same id.
        deliver(message("title", "T", "message", "Second", "app_url", STORE + "com.second.app"));
        // Waits until the shown text becomes "Second", since the replacement may land after
        // delivery returns.
        n = await(() -> {
            Notification shown = shadowOf(nm).getNotification(100);
            return "Second".equals(text(shown, Notification.EXTRA_TEXT)) ? shown : null;
        });
        // The content intent carries the second push's extras, not the first's.
        assertEquals("Second", opens(n).getStringExtra("message"));
        assertEquals(STORE + "com.second.app", opens(n).getStringExtra("app_url"));
    }

    @Test
    public void alertScreenShowsPushAndButtonsOpenLinkAndClose() {
        String url = STORE + "com.other.app";
        // The alert screen is started directly with the extras the notification route gives it, so
        // no push is needed.
        Intent in = new Intent(app, MyAlertDialogActivity.class).putExtra("title", "Try this")
                .putExtra("message", "A new app").putExtra("app_url", url);
        MyAlertDialogActivity a = Robolectric.buildActivity(MyAlertDialogActivity.class, in).setup().get();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try this", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("A new app", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts an ACTION_VIEW of app_url, finishes the activity and
        // dismisses the dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertTrue(a.isFinishing());
        assertFalse(d.isShowing());

        // A new instance, because the first has finished; its negative button starts nothing but
        // still finishes.
        a = Robolectric.buildActivity(MyAlertDialogActivity.class, in).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenRefreshStoresTokenWhereHomeScreenReadsIt() {
        // Confirms the manifest maps the instance-ID action to this service before calling it by
        // hand.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), pm.resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The refreshed token must be stored under AppConstants.fcmTokenKey.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppUtils.getPrefString(app, AppConstants.fcmTokenKey, ""));
    }

    @Test
    public void alarmStartsServiceSchedulesNextDayAndTogglesBootReceiver() {
        alarm();
        assertEquals(NotificationLocalService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Allows 60 000 ms either way around one day from now, for the time between scheduling and
        // this check.
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.triggerAtTime - System.currentTimeMillis(), 60_000);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The "N/A" default only detects whether the alarm path wrote REPEAT_TIME at all; its
        // value is not checked.
        assertFalse(AppUtils.getPrefString(app, "REPEAT_TIME", "N/A").equals("N/A"));
        // The boot receiver is enabled while an alarm is pending, so a reboot can schedule it
        // again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));

        // With send_push off, the alarm schedules nothing and the boot receiver is disabled again.
        AppUtils.setPrefBoolean(app, "send_push", false);
        alarm();
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(boot));
    }

    @Test
    public void localServicePostsDailyNotificationAndRecordsWhen() throws Exception {
        AppUtils.setPrefString(app, "APP_NOTIFY_DATA", PICTURE);
        alarm();
        // The latest wake lock is the one taken while handling the alarm broadcast, and it must
        // still be held here.
        PowerManager.WakeLock alarmLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(alarmLock.isHeld());
        // The service is started with the same intent AlarmReceiver started, as command 1.
        Robolectric.buildService(NotificationLocalService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // The alarm's wake lock is held until the notification is up.
        assertNotNull(await(() -> alarmLock.isHeld() ? null : alarmLock));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), text(n, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.default_notification_text), text(n, Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        // The stored picture's address is on the hidden host: no big picture.
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(StartActivity.class.getName(), target(n));
        // Same pattern and locale as the stored value, whose start is compared with today's date.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        assertTrue(AppUtils.getPrefString(app, "APP_NOTIFY_DATA_GENERATED", "").startsWith(today));

        // With send_push off the service stops without posting.
        nm.cancelAll();
        AppUtils.setPrefBoolean(app, "send_push", false);
        ServiceController<NotificationLocalService> off =
                Robolectric.buildService(NotificationLocalService.class).create().startCommand(0, 2);
        // Waits until the service stops itself.
        assertNotNull(await(() -> shadowOf(off.get()).isStoppedBySelf() ? off : null));
        // A short sleep and idle give any late background post time to land before the count is
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootReceiverDeclaredDisabledReschedulesAlarmAfterBoot() throws Exception {
        // The manifest declares the receiver disabled; MATCH_DISABLED_COMPONENTS is needed for its
        // info to be returned.
        assertFalse(pm.getReceiverInfo(boot, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        // Enabled as AlarmReceiver leaves it while an alarm is pending; the reboot dropped the alarm.
        pm.setComponentEnabledSetting(boot, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The boot broadcast reaches the receiver only because it was enabled just before.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The receiver stays enabled after rescheduling, as the new alarm is pending.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));
    }
}
