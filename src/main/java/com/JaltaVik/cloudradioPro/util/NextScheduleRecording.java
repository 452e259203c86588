/*
 * Keeps stored recording schedules current and arms the alarm for the next one.
 * NextCandidateScheduleRecording is the only public entry point. It first sets or cancels the
 * midnight alarm depending on whether any repeating or still-unfinished one-off schedule exists.
 * It then lets UpdateScheduleList refresh each schedule's state. Finally, if the list loaded with
 * argument 1 is not empty, NextSchedule picks from today's list the schedule that starts soonest
 * and is not running now, sets its wake alarm and posts a notification. The list, builder, manager
 * and notification are static and are overwritten on every run.
 */
package com.JaltaVik.cloudradioPro.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduleRecords;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class NextScheduleRecording {

    /**
     * Holds the last list loaded with argument 1; this class only checks whether it is empty.
     */
    static List<ScheduleRecords> scheduleRecords;

    //*************************************************************************
    //***************************** notification  *****************************
    //*************************************************************************
    private static final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID_SCHEDUELE";
    private static final String PRIMARY_CHANNEL_NAME = "PRIMARY_SCHEDUELE";
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mBuilder;
    private static Notification notification;

    public NextScheduleRecording() {
    }


    /**
     * When n is true, each repeating schedule whose repeat string contains today's day digit is
     * also put back to active.
     */
    private static void UpdateScheduleList(Context context, boolean n) {
        Log.i("NextScheduleReocrding", "UpdateScheduleList CALLED");
        for (ScheduleRecords each : Database.LoadSchedulesList(context, 0)) {
            // A repeat string of "." marks a one-off schedule; any other value is treated as
            // repeating here and in CheckIfThereIsRepeatSchedule.
            if (each.Repeat_record.equals(".")) {
                // non repetitive schedules not set for today are updated, today's pending ones reactivated
                if (!Database.checkIfIsToday(each.Start_time))
                    Database.UpdateScheduledRecording(context, each);
                else {
                    // A one-off for today is reactivated only if its end is still ahead and its
                    // final_state is 0.
                    if (!IsSchedulePassed(each))
                        if (each.final_state == 0) {
                            Database.UpdateScheduledRecording_BackToActive(context, each);
                        }
                }
            } else {
                // Joda numbers days from 1 (Monday) to 7 (Sunday); mapping 7 to 0 makes Sunday
                // "0", so repeat strings are matched against digits 0 to 6.
                int tmp = new DateTime().getDayOfWeek();
                if (tmp == 7) tmp = 0;
                // A repeating schedule is updated only when its stored end has passed and it does
                // not run today.
                if (IsSchedulePassed(each) && !each.Repeat_record.contains("" + tmp))
                    Database.UpdateScheduledRecording(context, each);
                if (n)
                    if (each.Repeat_record.contains("" + tmp))
                        Database.UpdateScheduledRecording_BackToActive(context, each);
            }


        }
    }

    /**
     * Rebuilds the end as year, month, day, hour and minute in the default time zone, without
     * seconds; the result is true only once now is strictly after that minute.
     */
    private static boolean IsSchedulePassed(ScheduleRecords each) {
        DateTime dt = new DateTime();
        int tmpY = Database.GetYear(each.End_time);
        int tmpMo = Database.GetMonth(each.End_time);
        int tmpD = Database.GetDay(each.End_time);
        int tmpH = Database.GetHours(each.End_time);
        int tmpMi = Database.GetMinutes(each.End_time);
        DateTime dt2 = new DateTime(tmpY, tmpMo, tmpD, tmpH, tmpMi);
        Log.i("IsSchedulePassed", "" + dt.isAfter(dt2));
        return dt.isAfter(dt2);
    }

    public static void NextCandidateScheduleRecording(Context context, boolean n) {
        // find if repetitive or pending non repetitive schedules are there
        Log.i("NextScheduleReocrding", "NextCandidateScheduleRecording");

        // Either condition means something may still need to run later, so the midnight alarm is
        // kept.
        if (CheckIfThereIsRepeatSchedule(context) || checkIfNonRepeatingScheduleButNotToday(context)) {

            Database.SetMidNightAlarm(context);
            Log.i("NextScheduleRecording", "There are some scheduled reocrding (Repeat or not to day) ");
        } else {
            Database.CancelMidNightAlarm(context, 0);
            Log.i("NextScheduleRecording", "No scheduled recording left ");
        }
        // The alarm decision above is made before schedule states are refreshed.
        UpdateScheduleList(context, n);

        scheduleRecords = Database.LoadSchedulesList(context, 1);
        if (scheduleRecords.size() > 0) {
            // The emptiness test uses the full list, but the candidate is chosen only from today's
            // list.
            NextSchedule(Database.LoadSchedulesListOfTheDay(context, 1), context);
        }
    }

    /**
     * Returns true for any one-off schedule whose end is still ahead, today's included, and stops
     * at the first one found.
     */
    private static boolean checkIfNonRepeatingScheduleButNotToday(Context context) {
        for (ScheduleRecords each : Database.LoadSchedulesList(context, 0)) {
            if (each.Repeat_record.equals("."))
                if (!IsSchedulePassed(each))
                    return true;
        }
        return false;
    }

    private static boolean CheckIfThereIsRepeatSchedule(Context context) {
        for (ScheduleRecords each : Database.LoadSchedulesList(context, 0)) {
            if (!each.Repeat_record.equals("."))
                return true;
        }
        return false;
    }

    /**
     * Only the hour and minute of each schedule are used, combined with today's date.
     */
    private static void NextSchedule(List<ScheduleRecords> scheduleRecords, Context context) {
        ScheduleRecords tmpSchedule = null;
        DateTime startDate = new DateTime();
        // 25 * 60 = 1500 minutes is more than any gap within one day, so the first future start
        // always becomes the candidate.
        int diff = 25 * 60;
        int tmp;
        int tmpHS;
        int tmpMS;
        int tmpHE;
        int tmpME;
        for (ScheduleRecords chedule : scheduleRecords) {
//*------------------- get start time -----------------
            tmpHS = Database.GetHours(chedule.Start_time);
            tmpMS = Database.GetMinutes(chedule.Start_time);
//*------------------- get end time -----------------
            tmpHE = Database.GetHours(chedule.End_time);
            tmpME = Database.GetMinutes(chedule.End_time);

//*------------------- create date time -----------------
            DateTime dt1 = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), tmpHS, tmpMS);
            DateTime dt2 = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), tmpHE, tmpME);

            Interval interval;
            try {
                // Interval throws when the end is before the start. For 23:00 to 01:00, the catch
                // turns it into 23:00 today to 01:00 tomorrow. Equal times give an empty interval
                // that contains nothing.
                interval = new Interval(dt1, dt2);
            } catch (IllegalArgumentException e) {
                // end time is before start time, so the schedule ends the next day
                DateTime dt3 = dt2.plusDays(1);
                interval = new Interval(dt1, dt3);
            }
            // Interval.contains includes the start and excludes the end, so a schedule that ends
            // exactly now is no longer treated as running.
            if (!(interval.contains(startDate))) { // if not recording now
                if (dt1.isAfterNow()) {

                    Duration duration = new Duration(startDate, dt1);
                    // Minutes are truncated: with now at 10:15:40 and a start at 10:30, tmp is 14.
                    // The strict comparison keeps the earlier list entry on a tie.
                    tmp = (int) duration.getStandardMinutes();
                    if (tmp < diff) {
                        diff = tmp; // update diff
                        tmpSchedule = chedule; // save the possible candidate for alarm setting
                    }
                }
            }
        }
        if (tmpSchedule != null)
            NotificationNextSchedule(tmpSchedule, context);
    }

    /**
     * The wake alarm is set before the notification is built, so it is armed even if posting fails
     * later.
     */
    private static void NotificationNextSchedule(ScheduleRecords tmpSchedule, Context context) {
        //*****************************************************************************************************
        //********************************** setAlarm for first Schedule *******************************************
        //*****************************************************************************************************
        SetNextAlarmToWakeUpThePhone(context, Database.GetHours(tmpSchedule.Start_time), Database.GetMinutes(tmpSchedule.Start_time), tmpSchedule.id);

        // Notification channels exist only from Android O. Recreating the same channel id on each
        // call does not change an importance the user has already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(context.getString(R.string.schedule_next))
                .setContentTitle(context.getString(R.string.schedule_next))
                .setContentText(tmpSchedule.Station_name + " @ " + Database.AddZero(Database.GetHours(tmpSchedule.Start_time)) + ":" + Database.AddZero(Database.GetMinutes(tmpSchedule.Start_time)))
                .setOnlyAlertOnce(true);


        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = mBuilder.build();
        // The LED fields matter only below Android O; from O the channel's own light settings
        // apply.
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.argb(0, 255, 165, 0);
        notification.ledOnMS = 1000; //Set led blink
        notification.ledOffMS = 1000; //Set led blink
        // The fixed id 3 means each new notification replaces the previous one from this class.
        mNotificationManager.notify(3, notification);
    }

    /**
     * Passes the schedule id along with the time so Database can tie the alarm to that schedule.
     */
    private static void SetNextAlarmToWakeUpThePhone(Context context, int hour, int min, long id) {
        Database.SetAlarm(context, hour, min, id);
        Log.i("ALARAM", "SetNextAlarmToWakeUpThePhone launched" );
    }
}
