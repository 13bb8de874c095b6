/*
 * Keeps a one-shot RTC_WAKEUP alarm chained: each time it fires, onReceive starts
 * NotificationLocalService under a wake lock and at once schedules the next alarm. Scheduling
 * first cancels the current alarm and disables DeviceBootReceiver. Then, only while the
 * "send_push" preference is true (default true), it sets a new alarm at
 * AppUtils.getNextAlarmTime(1), saves the formatted time under "REPEAT_TIME" and re-enables
 * DeviceBootReceiver. Scheduling and cancelling share the alarmManager and pendingIntent fields.
 */
package com.android.notificationservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    private String logTag = getClass().getSimpleName();
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public AlarmReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // startWakefulService holds a wake lock until the service calls completeWakefulIntent, so
        // the device stays awake while the notification is built.
        startWakefulService(context, new Intent(context, NotificationLocalService.class));
        scheduleRepeatAlarm(context);
    }

    public void scheduleRepeatAlarm(Context context) {
        String previous = AppUtils.getPrefString(context, "REPEAT_TIME", "N/A");
        Logger.logDebug(logTag, "notification service previous repeated " + previous);
        // Cancelling first means that a false "send_push" leaves no alarm pending and the boot
        // receiver off. It also replaces any earlier alarm, because a PendingIntent with request
        // code 0 and the same target intent matches it.
        cancelRepeatAlarm(context);
        try {
            if (AppUtils.getPrefBoolean(context, "send_push", true)) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
                long triggerAtMillis = AppUtils.getNextAlarmTime(1);
                String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa", Locale.getDefault()).format(new Date(triggerAtMillis));
                Logger.logDebug(logTag, "notification service is repeated " + date);
                AppUtils.setPrefString(context, "REPEAT_TIME", date);
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                // Enable {@code DeviceBootReceiver} to automatically restart the alarm when the
                // device is rebooted.
                ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
                PackageManager pm = context.getPackageManager();

                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void cancelRepeatAlarm(Context context) {
        try {
            // The system creates a new receiver for each broadcast, so the manager is usually not
            // cached yet; it is looked up here with the same PendingIntent that
            // scheduleRepeatAlarm builds.
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
            }
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
            ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
