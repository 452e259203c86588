/*
 * Registers AlarmManager alarms and, when one fires, passes the intent's "schedule_id" extra on to
 * DownloadSchedulerService while holding a wake lock. Each Set method builds a calendar for today
 * at the given hour and minute with seconds zeroed. It wraps an explicit broadcast in an immutable
 * PendingIntent, and the request code decides which earlier alarm is replaced or cancelled.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.JaltaVik.cloudradioPro.ScheduledDownloader.DownloadSchedulerService;
import com.JaltaVik.cloudradioPro.StaticWakeLock;

import java.util.Calendar;

/**
 * Alarm target that holds a wake lock and hands the "schedule_id" extra to
 * DownloadSchedulerService; the Set* methods register alarms pointing back here, except
 * SetMidNightAlarm, whose alarm goes to MidNightAlarmReceiver.
 */
public class MyWakeUpReceiver extends BroadcastReceiver {


    private final String TAG = "MyWakeUpReceiver";
    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "MyWakeUpReceiver started");
        // The wake lock is taken first so the device stays awake while the service is being
        // started; this method does not release it.
        StaticWakeLock.lockOn(context);
        try {
            // An intent without extras makes getExtras() return null; the exception is caught
            // below and no service is started.
            int scheduleId = intent.getExtras().getInt("schedule_id");
            Intent i = new Intent(context, DownloadSchedulerService.class);
            i.putExtra("schedule_id", scheduleId);
            Log.i(TAG, "MyWakeUpReceiver started->" + scheduleId);
            // From Android O on, a service started from the background must be started as a
            // foreground service, so startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void SetWakeUpAlarmForAlarm(Context context,  int hr, int min, int REPEAT) {
      
        Calendar default_cal = Calendar.getInstance();


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 00);
        // Example: at 22:10 a request for 7:30 builds 07:30 today, which is before now, so it
        // moves to 07:30 tomorrow.
        if(calendar.before(default_cal)) calendar.add(Calendar.DATE,1);  // save alarm for next day

        Log.i(TAG, ""+calendar);


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The fixed request code 195830 makes each call reuse the same PendingIntent, so a new
        // alarm from this method replaces the previous one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 195830, new Intent(context, MyWakeUpReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // REPEAT equal to 1 also registers a daily inexact repeat from the same start time; any
        // other value sets a single exact alarm.
        if (REPEAT != 1) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                    , alarmIntent);

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                    , alarmIntent);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }

        Log.i(TAG, "MyWakeUpReceiver  :SetAlarm " + hr + ":" + min);

    }

    public void SetWakeUpAlarm(Context context, int hrTmp, int minTmp, int REPEAT) {     // this alarm fires a few minutes before the given time

        int hr;
        int min;
        // Moves the target back by three minutes: 8:10 becomes 8:07, while minutes 0 to 2 become
        // :59 of the previous hour, so 8:01 gives 7:59.
        if (minTmp < 3) {
            hr = hrTmp - 1;
            min = 59;
        } else {
            hr = hrTmp;
            min = minTmp - 3;
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        // Unlike SetWakeUpAlarmForAlarm, no day is added when this time has already passed today.
        calendar.set(Calendar.SECOND, 00);


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 192830, new Intent(context, MyWakeUpReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (REPEAT != 1) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                    , alarmIntent);

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                    , alarmIntent);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }

        Log.i(TAG, "MyWakeUpReceiver  :SetAlarm " + hr + ":" + min);

    }

    public void SetAlarm(Context context, int hr, int min, int idd) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 00);


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The caller's id is the request code, so each id gets its own PendingIntent and alarm,
        // and the same id later cancels it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, idd, new Intent(context, MyWakeUpReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                , alarmIntent);

        Log.i(TAG, "MyWakeUpReceiver  :SetAlarm " + hr + ":" + min + " | " + idd);

    }

    public void SetMidNightAlarm(Context context) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This alarm targets MidNightAlarmReceiver under its own request code, so CancelAlarm,
        // which builds MyWakeUpReceiver intents only, does not match it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 12365, new Intent(context, MidNightAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);

        // Starts from 00:00 of the current day and repeats about every 24 hours; inexact repeating
        // lets the system batch the delivery.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);

        Log.i(TAG, "MyWakeUpReceiver  :SetAlarm " + 0 + ":" + 0);

    }

    public void CancelAlarm(Context context, int idd) {

        // Rebuilds a PendingIntent equal to the one SetAlarm made for the same id (same target
        // class, request code and flags) so AlarmManager can match and remove it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, idd, new Intent(context, MyWakeUpReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
        Log.i(TAG, "MyWakeUpReceiver  :CancelAlarm ");


    }




}
