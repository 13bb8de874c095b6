package com.android.notificationservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrovik.photoeditor.utils.Logger;

/**
 * Alarms do not survive a reboot, so after boot the notification alarm is scheduled again. The
 * receiver is declared disabled; AlarmReceiver enables it while an alarm is pending.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Only the boot broadcast reschedules; a null intent or any other action is ignored.
            if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                new AlarmReceiver().scheduleRepeatAlarm(context);
            }
        } catch (Exception e) {
            // An exception is only logged, so a scheduling failure does not crash the app at boot.
            Logger.logException(e);
        }
    }
}
