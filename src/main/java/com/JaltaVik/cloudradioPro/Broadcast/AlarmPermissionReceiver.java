package com.JaltaVik.cloudradioPro.Broadcast;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JaltaVik.cloudradioPro.util.Database;

/**
 * On boot and on a change of the exact-alarm permission, sets the saved alarms and scheduled
 * recordings again; any exception while reloading them is swallowed so the receiver still returns
 * normally.
 */
public class AlarmPermissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmPermissionReceiver", "gotcha:" + intent.getAction());
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {
                    Database.loadAllAlarmAtStartUp(context);
                    Database.loadAllScheduleRecording(context);
            } catch (Exception e) {

            }
        }
    }
}
