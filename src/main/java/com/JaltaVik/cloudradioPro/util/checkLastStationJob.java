/*
 * Background job that, when the job framework runs it, hands the work to
 * LastStationChecker.prepareChecking with a flag of true and reports success. It also offers
 * sendNotification, which registers a low-importance channel on Android 8.0+ and posts a
 * notification through it. Both paths use the context captured at construction.
 */
package com.JaltaVik.cloudradioPro.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.JaltaVik.cloudradioPro.R;
import com.evernote.android.job.Job;

import java.util.Random;

public class checkLastStationJob extends Job {

    public final static  String JOB_TAG="Last_station";

    Context context;

    public checkLastStationJob(Context context) {
        this.context=context;
    }

    public void sendNotification(){

        Log.i("onRunJob" , "onRunJob");


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = "Last stations";
            String description = "Last stations";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id must match the id given to the builder below; on API 26+ a
            // notification posted to an unregistered channel is not shown.
            NotificationChannel channel = new NotificationChannel("Last_station", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager =context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification =new NotificationCompat.Builder(context ,"Last_station")
                .setContentTitle("New radio stations")

                .setStyle(new NotificationCompat.BigTextStyle().bigText("test") )
                .setContentText("tessssssssst")
                .setAutoCancel(true)
                .setChannelId("Last_station")
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setSound(null)
                .setSmallIcon(R.drawable.logo)
                .setShowWhen(true)
                .setLocalOnly(true)
                .build();
        // A random id means each call posts a separate notification instead of replacing the
        // previous one, unless two random values happen to collide.
        NotificationManagerCompat.from(context).notify(new Random().nextInt(), notification);
    }

    @Override
    protected Result onRunJob(Params params) {
        // SUCCESS is returned whenever prepareChecking returns normally, so the job framework is
        // not asked to reschedule this run; an exception thrown by the checker propagates instead.
        LastStationChecker.prepareChecking(context,true);
        return Result.SUCCESS;
    }
}
