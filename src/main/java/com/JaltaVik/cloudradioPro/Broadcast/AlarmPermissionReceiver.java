package com.JaltaVik.cloudradioPro.Broadcast;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JaltaVik.cloudradioPro.util.Database;

/**
 * Handles only the exact-alarm permission state broadcast; any exception while reloading alarms
 * and scheduled recordings is swallowed so the receiver still returns normally.
 */
public class AlarmPermissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmPermissionReceiver", "gotcha:" + intent.getAction());
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction())) {
            try {
                if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                    Database.loadAllAlarmAtStartUp(context);
                    Database.loadAllScheduleRecording(context);
                }
            } catch (Exception e) {

            }
        }
    }
}
