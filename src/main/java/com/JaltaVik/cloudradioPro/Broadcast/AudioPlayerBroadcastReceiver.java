/*
 * Handles the app's playback-control broadcasts and picks the work by the intent's action string,
 * compared without regard to case. STOP_PLAYER toggles MyInnerPlayerService's shared player
 * between pause and start, reports the change with a "MyInnerPlayer" broadcast, and redraws
 * notification 1 through SwitchNotification. EXIT_PLAYER pauses that player and removes the
 * notification. ACTION_PLAY starts or stops PlayerService and reposts notification 1 with buttons
 * that broadcast back to this receiver. ACTION_EXIT either stops Chromecast playback and resets
 * PlayerService's static state, or stops the local service. Play state passes between deliveries
 * only through static fields of the service classes, and every path uses notification id 1.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.JaltaVik.cloudradioPro.Activities.BaseActivity;
import com.JaltaVik.cloudradioPro.Activities.MyInnerPlayer;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.services.ChromeCastService;
import com.JaltaVik.cloudradioPro.services.FloatingViewService;
import com.JaltaVik.cloudradioPro.services.MyInnerPlayerService;
import com.JaltaVik.cloudradioPro.services.MyScheduleRecordingService;
import com.JaltaVik.cloudradioPro.services.PlayerService;
import com.google.android.gms.cast.framework.CastContext;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    Notification notification;
    Context mContext;
    /**
     * Default for the floating-icon preference when it has never been saved; "0" means the icon is
     * off.
     */
    public static final String DefaultFloatingIcon = "0";

    @Override
    public void onReceive(Context arg0, Intent intent) {
        // Must be set first, because CheckChromeCastConnected, LoadFloatIcon and SendBroadCastData
        // all read mContext.
        mContext = arg0;

        RemoteViews contentView = new RemoteViews(arg0.getPackageName(),
                R.layout.notification_view);

        Intent playerService = new Intent(arg0, PlayerService.class);

        String action = intent.getAction();
        Log.i("ACTION", action);

        // The actions are tested with separate ifs, but each intent has a single action, so at
        // most one block runs.
        if (action.equalsIgnoreCase("com.cloudPro.test.STOP_PLAYER")) {

            Bundle bundle = intent.getExtras();

            // These values are read only to redraw the notification with the same track text after
            // the toggle.
            String A = bundle.getString("Artist");
            String F = bundle.getString("Album");
            String T = bundle.getString("Track");

            if (MyInnerPlayerService.mp != null) {
                // Playing and not paused means pause; any other state resumes. For example,
                // IsPLaying true and IsPaused false pauses the player, sends loading "2", and
                // draws a notification with a Play button.
                if (MyInnerPlayerService.IsPLaying == true && MyInnerPlayerService.IsPaused == false) {
                    MyInnerPlayerService.mp.pause();
                    MyInnerPlayerService.IsPaused = true;
                    Intent intent2 = new Intent();
                    intent2.setAction("MyInnerPlayer");
                    intent2.putExtra("loading", "2");
                    arg0.sendBroadcast(intent2);
                    // The true flag marks the paused state, so the redrawn notification offers
                    // Play.
                    SwitchNotification(arg0, A, F, T, true);
                } else {
                    MyInnerPlayerService.mp.start();
                    MyInnerPlayerService.IsPaused = false;
                    Intent intent2 = new Intent();
                    intent2.setAction("MyInnerPlayer");
                    intent2.putExtra("loading", "1");
                    arg0.sendBroadcast(intent2);
                    SwitchNotification(arg0, A, F, T, false);

                }
            }
        }


        if (action.equalsIgnoreCase("com.cloudPro.test.EXIT_PLAYER")) {

            // Only when a player exists; otherwise notification 1 is left in place.
            if (MyInnerPlayerService.mp != null) {
                MyInnerPlayerService.mp.pause();
                Intent intent2 = new Intent();
                intent2.setAction("MyInnerPlayer");
                intent2.putExtra("loading", "2");
                arg0.sendBroadcast(intent2);


                NotificationManager mNotificationManager =
                        (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);
            }
        }


        if (action.equalsIgnoreCase("com.cloudPro.test.STOP_SCHEDULED_RECORD")) {
            // Only sets the service's static ManualStop flag; this receiver does no other work for
            // this action.
            MyScheduleRecordingService.ManualStop = true;
        }


        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_PLAY")) {

            Bundle bundle = intent.getExtras();
            // Expects a Station parcelable under "StationListenInfo" in the extras.
            Station currentInfo = (Station) bundle.getParcelable("StationListenInfo");

            final String url = currentInfo.listen_url;
            // Passes every extra, including START_PLAY when the tapped notification action
            // supplied it, on to PlayerService.
            playerService.putExtras(intent.getExtras());

            // Toggles on PlayerService's static isPlaying: a running service is stopped, otherwise
            // it is started.
            if (PlayerService.isPlaying) {
                Log.i("Broadcast", "STOPPING");
                arg0.stopService(playerService);
                contentView.setImageViewResource(R.id.play_pause, R.drawable.pause);

                // Both PendingIntents use request code 100, but their actions differ, so they stay
                // separate; FLAG_UPDATE_CURRENT replaces the extras of an existing one with the
                // same action.
                PendingIntent pi = PendingIntent.getBroadcast(arg0, 100,
                        new Intent("com.cloudPro.test.ACTION_EXIT"),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // The pause button broadcasts ACTION_PLAY again, so tapping it comes back through
                // this same toggle.
                Intent i = new Intent("com.cloudPro.test.ACTION_PLAY");
                i.putExtra("url", currentInfo.listen_url);
                i.putExtra("StationListenInfo", ((Parcelable) currentInfo));

                PendingIntent pu = PendingIntent.getBroadcast(arg0, 100, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(arg0)
                                .setSmallIcon(R.drawable.ic_notification)
                                .addAction(R.drawable.pause, "",
                                        pu)
                                .addAction(R.drawable.close, "",
                                        pi);
                NotificationManager mNotificationManager =
                        (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                // mId allows you to update the notification later on.
                mNotificationManager.notify(1, mBuilder.build());
            } else {
                try {
                    arg0.startService(playerService);
                    contentView.setImageViewResource(R.id.play_pause, R.drawable.play);
                    PendingIntent pi = PendingIntent.getBroadcast(arg0, 100,
                            new Intent("com.cloudPro.test.ACTION_EXIT"),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent j = new Intent("com.cloudPro.test.ACTION_PLAY");
                    // Marks the rebroadcast intent with START_PLAY, and those extras reach
                    // PlayerService when the intent returns here.
                    j.putExtra(PlayerService.START_PLAY, true);
                    j.putExtra("url", currentInfo.listen_url);
                    j.putExtra("StationListenInfo", ((Parcelable) currentInfo));
                    PendingIntent pu = PendingIntent.getBroadcast(arg0, 100, j,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(arg0)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .addAction(R.drawable.play, "play",
                                            pu)
                                    .addAction(R.drawable.close, "",
                                            pi);
                    NotificationManager mNotificationManager =
                            (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                    // mId allows you to update the notification later on.
                    mNotificationManager.notify(1, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", "AudioPlayer....");
                }
            }
        }


        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_EXIT")) {

            // When a cast session with a remote media client exists, playback is stopped on the
            // receiver device rather than through the local service.
            if (CheckChromeCastConnected()) {
                BaseActivity.sendMessage("Stop=");
                // Cancels the cast status timer when one exists.
                if (ChromeCastService.timer != null)
                    ChromeCastService.timer.cancel();

                NotificationManager mNotificationManager =
                        (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);

                // The floating view is told to stop only when the user enabled it. From API 26 on,
                // startForegroundService is used to start a service.
                if (LoadFloatIcon()) {
                    Intent i = new Intent(arg0, FloatingViewService.class);
                    i.putExtra("stop", "1");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        arg0.startForegroundService(i);
                    } else {
                        arg0.startService(i);
                    }
                }
                // Resets the shared static state so any code reading PlayerService or
                // ChromeCastService sees a stopped stream with no track.
                PlayerService.isPlaying = false;
                PlayerService.FTrack = "";
                ChromeCastService.CurrentTrack = "";


                // Sends "2" under CODEPLAYER and then the localized "stopped" text under
                // DATAPASSED; each goes out as both an IcyData and a FooterIcyData broadcast.
                SendBroadCastData("2", "CODEPLAYER");
                SendBroadCastData(mContext.getResources().getString(R.string.MyMediaPlayerService_Stopped), "DATAPASSED");


                PlayerService.status = "PlaybackStatus_STOPPED";
                // The status field and the EventBus event carry the same string, so listeners and
                // pollers agree.
                EventBus.getDefault().post("PlaybackStatus_STOPPED");

            } else {
                // Both branches cancel notification 1; the service is stopped only when it is
                // marked as playing.
                if (PlayerService.isPlaying) {
                    arg0.stopService(playerService);
                    NotificationManager mNotificationManager =
                            (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(1);
                } else {
                    NotificationManager mNotificationManager =
                            (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(1);
                }
            }
        }

        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_RECORD")) {
        }
    }

    /**
     * Returns true only when a current cast session exists and has a remote media client. A
     * missing session gives false, and so does any exception from the cast framework.
     */
    public boolean CheckChromeCastConnected() {
        try {
            if (CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession() != null && CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reads "isFloatingEnabled" from the "Setting_floating_icon" preferences and returns false
     * only for "0". An absent value defaults to "0" and gives false; any other value, such as "1",
     * gives true.
     */
    private boolean LoadFloatIcon() {
        boolean status = true;
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
        String stat = sharedPrefs.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled", stat);
        if (stat.equals("0")) {
            status = false;
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Rebuilds notification 1 for the inner player. A status of true means paused and shows a Play
     * button; false shows a Stop button. When artist A and album F are both non-empty, the title
     * is "A - T" with F below; otherwise T is the title with "Cloud Radio" below. For example,
     * A="X", F="", T="Song" gives the title "Song".
     */
    private void SwitchNotification(Context arg0, String A, String F, String T, boolean status) {
        PendingIntent stopIntent;
        PendingIntent exitIntent;

        // Carries the track text so the next STOP_PLAYER delivery can redraw the notification with
        // the same wording.
        Intent stopPlayer = new Intent("com.cloudPro.test.STOP_PLAYER");
        stopPlayer.putExtra("Artist", A);
        stopPlayer.putExtra("Album", F);
        stopPlayer.putExtra("Track", T);

        Intent exitPlayer = new Intent("com.cloudPro.test.EXIT_PLAYER");

        // Both use request code 0, but their actions differ, so they are separate PendingIntents.
        stopIntent = PendingIntent.getBroadcast(arg0, 0, stopPlayer, PendingIntent.FLAG_UPDATE_CURRENT);

        exitIntent = PendingIntent.getBroadcast(arg0, 0, exitPlayer, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntent = null;
        Intent notificationIntent = null;

        notificationIntent = new Intent(arg0, MyInnerPlayer.class);
        // Tapping the notification body opens the MyInnerPlayer activity.
        pendingIntent = PendingIntent.getActivity(arg0, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        if (status == true) {
            // The paused, full-metadata case uses the logo icon; the playing, full-metadata case
            // further down uses ic_notification.
            if (!A.equals("") && !F.equals("")) {
                mBuilder =
                        new NotificationCompat.Builder(arg0)
                                .setSmallIcon(R.drawable.logo)
                                .setTicker(A + " - " + T)
                                .setContentTitle(A + " - " + T)
                                .setContentText(F)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent)
                                .addAction(R.drawable.play_black, arg0.getResources().getString(R.string.MyMediaPlayerService_Play),
                                        stopIntent)
                                .addAction(R.drawable.exit, arg0.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                        exitIntent);
            } else {
                mBuilder =
                        new NotificationCompat.Builder(arg0)
                                .setSmallIcon(R.drawable.logo)
                                .setTicker(T)
                                .setContentTitle(T)
                                .setContentText("Cloud Radio")
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent)
                                .addAction(R.drawable.play_black, arg0.getResources().getString(R.string.MyMediaPlayerService_Play),
                                        stopIntent)
                                .addAction(R.drawable.exit, arg0.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                        exitIntent);
            }
        } else {
            if (!A.equals("") && !F.equals("")) {
                mBuilder =
                        new NotificationCompat.Builder(arg0)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setTicker(A + " - " + T)
                                .setContentTitle(A + " - " + T)
                                .setContentText(F)
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent)
                                .addAction(R.drawable.pause_black, arg0.getResources().getString(R.string.MyMediaPlayerService_Stop),
                                        stopIntent)
                                .addAction(R.drawable.exit, arg0.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                        exitIntent);
            } else {
                mBuilder =
                        new NotificationCompat.Builder(arg0)
                                .setSmallIcon(R.drawable.logo)
                                .setTicker(T)
                                .setContentTitle(T)
                                .setContentText("Cloud Radio")
                                .setWhen(0)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent)
                                .addAction(R.drawable.pause_black, arg0.getResources().getString(R.string.MyMediaPlayerService_Stop),
                                        stopIntent)
                                .addAction(R.drawable.exit, arg0.getResources().getString(R.string.MyMediaPlayerService_Exit),
                                        exitIntent);
            }
        }
        mNotificationManager =
                (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        notification = mBuilder.build();
        // Assigning FLAG_NO_CLEAR replaces any other flags and keeps the notification from being
        // removed by clear-all; id 1 replaces the current one.
        notification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Sends the value under the given key twice, once as an IcyData broadcast and once as
     * FooterIcyData, so both listeners get it.
     */
    private void SendBroadCastData(String B, String key) {
        Intent intent = new Intent();
        intent.setAction("IcyData");

        intent.putExtra(key, B);


        mContext.sendBroadcast(intent);


        Intent intentfooter = new Intent();
        intentfooter.setAction("FooterIcyData");
        intentfooter.putExtra(key, B);
        mContext.sendBroadcast(intentfooter);
    }
}
