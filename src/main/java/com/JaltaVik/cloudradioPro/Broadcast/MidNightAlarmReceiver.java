/*
 * Handles a scheduled alarm by calling StaticWakeLock.lockOn, then running
 * NextScheduleRecording.NextCandidateScheduleRecording with true, then calling
 * StaticWakeLock.lockOff. All three run in order inside onReceive.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JaltaVik.cloudradioPro.util.NextScheduleRecording;
import com.JaltaVik.cloudradioPro.StaticWakeLock;

public class MidNightAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyWakeUpReceiver", "MidNightAlarmReceiver started");
        StaticWakeLock.lockOn(context);
        NextScheduleRecording.NextCandidateScheduleRecording(context,true);
        StaticWakeLock.lockOff(context);
    }
}
