/*
 * Handles the app's notification and player-control broadcasts, choosing a path by the intent
 * action in onReceive. One path pauses or resumes MyInnerPlayerService.mp and rebuilds its
 * notification through SwitchNotification, whose Stop action re-sends the current artist, album
 * and track so each tap toggles again. Other paths start or stop MediaService, end a Chromecast
 * session, stop a scheduled recording or flip the recording flag, using static fields of those
 * services as shared state. Every notification here uses id 1, so each one replaces the last and a
 * single cancel(1) removes it. onReceive stores the context in mContext first because the helpers
 * read it.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.cast.framework.CastContext;

import org.greenrobot.eventbus.EventBus;

import com.JaltaVik.cloudradioPro.services.MediaService;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive; CheckChromeCastConnected, LoadFloatIcon and
     * SendBroadCastData read it, so they must only run after that assignment.
     */
    Context mContext;
    /**
     * Builder and notification from the last SwitchNotification call; each call replaces them.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    Notification notification;
    /**
     * Stored value meaning the floating icon is off, and the default when the preference was never
     * written.
     */
    public static final String DefaultFloatingIcon = "0";
    /**
     * Returns true only when a current cast session exists and it has a remote media client; any
     * exception from the cast framework is printed and counts as not connected.
     */
    public boolean CheckChromeCastConnected() {
        try {
            if (CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession() != null &&
                    CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null)
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Reads isFloatingEnabled from the Setting_floating_icon preferences; any value other than "0"
     * counts as enabled, so "1" gives true while a missing key falls back to "0" and gives false.
     */
    private boolean LoadFloatIcon() {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
        String GetFloatIconEnabled  = sharedpreferences.getString("isFloatingEnabled", DefaultFloatingIcon);
        Log.i("GetFloatIconEnabled",GetFloatIconEnabled);
        //0 meaning no floating icon//1 meaning floating icon enabled.
        return !GetFloatIconEnabled.equals(DefaultFloatingIcon);
    }
    /**
     * Builds and posts notification 1 for the inner player. isPlaying picks the first action: true
     * gives the play icon with the Play label, false the pause icon with the Stop label. With both
     * Artist and Album non-empty the title is "Artist - Track" and the text is Album; otherwise
     * the title is Track alone and the text is "Cloud Radio".
     */
    private void SwitchNotification(Context ctx, String Artist, String Album, String Track, boolean isPlaying) {
        // The extras carry the current metadata so the next STOP_PLAYER broadcast can rebuild this
        // same notification.
        Intent switchIntent_Stop = new Intent("com.cloudPro.test.STOP_PLAYER").setPackage(ctx.getPackageName());
        switchIntent_Stop.putExtra("Artist", Artist);
        switchIntent_Stop.putExtra("Album", Album);
        switchIntent_Stop.putExtra("Track", Track);
        Intent switchIntent_Exit = new Intent("com.cloudPro.test.EXIT_PLAYER").setPackage(ctx.getPackageName());

        // Both use request code 0, but their different actions keep them separate PendingIntents;
        // FLAG_UPDATE_CURRENT puts the newest extras on an existing Stop intent.
        PendingIntent pendingSwitchIntent_Stop = PendingIntent.getBroadcast(ctx, 0, switchIntent_Stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingSwitchIntent_Exit = PendingIntent.getBroadcast(ctx, 0, switchIntent_Exit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //Open Activity
        Intent intent3 = new Intent(ctx, MyInnerPlayer.class);
        // Tapping the notification body opens MyInnerPlayer.
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (isPlaying) {
            if (!Artist.equals("") && !Album.equals(""))
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.logo)
                        .setTicker(Artist + " - " + Track)
                        .setContentTitle(Artist + " - " + Track)
                        .setContentText(Album)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pi)
                        .addAction(R.drawable.play_black, ctx.getResources().getString(R.string.MyMediaPlayerService_Play), pendingSwitchIntent_Stop)
                        .addAction(R.drawable.exit, ctx.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);
            else
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.logo)
                        .setTicker(Track)
                        .setContentTitle(Track)
                        .setContentText("Cloud Radio")
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pi)
                        .addAction(R.drawable.play_black, ctx.getResources().getString(R.string.MyMediaPlayerService_Play), pendingSwitchIntent_Stop)
                        .addAction(R.drawable.exit, ctx.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);
        } else {
            // In this case the small icon is ic_notification, while the other three cases use
            // logo.
            if (!Artist.equals("") && !Album.equals(""))
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(Artist + " - " + Track)
                        .setContentTitle(Artist + " - " + Track)
                        .setContentText(Album)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pi)
                        .addAction(R.drawable.pause_black, ctx.getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent_Stop)
                        .addAction(R.drawable.exit, ctx.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);
            else
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.logo)
                        .setTicker(Track)
                        .setContentTitle(Track)
                        .setContentText("Cloud Radio")
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pi)
                        .addAction(R.drawable.pause_black, ctx.getResources().getString(R.string.MyMediaPlayerService_Stop), pendingSwitchIntent_Stop)
                        .addAction(R.drawable.exit, ctx.getResources().getString(R.string.MyMediaPlayerService_Exit), pendingSwitchIntent_Exit);

        }
        mNotificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating a channel that already exists with the same
        // values does nothing, so repeating this on every update leaves it as it is.
        // IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("inner_player", "Cloud Radio", NotificationManager.IMPORTANCE_LOW));
            mBuilder.setChannelId("inner_player");
        }
        notification = mBuilder.build();
        // FLAG_NO_CLEAR is added to the flags set by build(), so clearing all notifications does
        // not remove it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Id 1 is shared with the other notifications in this class, so this replaces whichever
        // one is shown.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Sends the same key and value twice, under the actions IcyData and FooterIcyData, as implicit
     * broadcasts with no package set, so listeners for either action receive it.
     */
    private void SendBroadCastData(String data, String Key) {
        Intent intent_braodcast = new Intent();
        intent_braodcast.setAction("IcyData");
        intent_braodcast.putExtra(Key, data);
        mContext.sendBroadcast(intent_braodcast);

        intent_braodcast = new Intent();
        intent_braodcast.setAction("FooterIcyData");
        intent_braodcast.putExtra(Key, data);
        mContext.sendBroadcast(intent_braodcast);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        // Targets MediaService; the ACTION_PLAY and ACTION_EXIT paths start or stop it with this
        // intent.
        Intent intent_player = new Intent(context, MediaService.class);

        String action = intent.getAction();
        Log.i("ACTION", action);

        // The action checks are separate ifs, but the strings differ, so at most one branch runs
        // for a broadcast; the comparison ignores case.
        if (action.equalsIgnoreCase("com.cloudPro.test.STOP_PLAYER")) {
            Bundle b = intent.getExtras();
            String Artist = b.getString("Artist");
            String Album = b.getString("Album");
            String Track = b.getString("Track");
            // Nothing happens if MyInnerPlayerService.mp is null. Playing and not paused leads to
            // pause; any other state leads to start.
            if (MyInnerPlayerService.mp != null) {
                if (MyInnerPlayerService.IsPLaying && !MyInnerPlayerService.IsPaused) {
                    MyInnerPlayerService.mp.pause();
                    MyInnerPlayerService.IsPaused = true;
                    //broadcast
                    Intent intent_braodcast = new Intent();
                    intent_braodcast.setAction("MyInnerPlayer");
                    intent_braodcast.putExtra("loading", "2");
                    // Listeners of MyInnerPlayer get loading "2" on pause and "1" on resume.
                    context.sendBroadcast(intent_braodcast);
                    // Passing true shows the play action now that playback is paused.
                    SwitchNotification(context,Artist,Album,Track,true);
                } else {

                    MyInnerPlayerService.mp.start();
                    MyInnerPlayerService.IsPaused = false;
                    //broadcast
                    Intent intent_braodcast = new Intent();
                    intent_braodcast.setAction("MyInnerPlayer");
                    intent_braodcast.putExtra("loading", "1");
                    context.sendBroadcast(intent_braodcast);
                    // Passing false shows the pause icon with the Stop label while playing.
                    SwitchNotification(context,Artist,Album,Track,false);
                }
            }
        }
        // Pauses rather than stops, tells MyInnerPlayer listeners with loading "2", and removes
        // notification 1; with a null MyInnerPlayerService.mp the notification stays.
        if (action.equalsIgnoreCase("com.cloudPro.test.EXIT_PLAYER")) {
            if (MyInnerPlayerService.mp != null) {
                MyInnerPlayerService.mp.pause();
                //broadcast
                Intent intent_braodcast = new Intent();
                intent_braodcast.setAction("MyInnerPlayer");
                intent_braodcast.putExtra("loading", "2");
                context.sendBroadcast(intent_braodcast);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);
            }
        }

        if (action.equalsIgnoreCase("com.cloudPro.test.STOP_SCHEDULED_RECORD")) {
            // Only sets the static flag; no service is stopped from here.
            MyScheduleRecordingService.ManualStop = true;
        }

        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_PLAY")) {
            Bundle b = intent.getExtras();
            // Expects the Station parcelable under StationListenInfo; its listen_url goes into the
            // notification intents below.
            Station StationListenInfo = (Station) b.getParcelable("StationListenInfo");

            String listen_url = StationListenInfo.listen_url;
            // Forwards every extra of the incoming broadcast to MediaService.
            intent_player.putExtras(b);
            // When MyMediaPlayerService.isPlaying is true the service is stopped, otherwise it is
            // started; either way notification 1 is replaced with one whose first action sends
            // ACTION_PLAY again with the same station, so tapping it toggles.
            if (MyMediaPlayerService.isPlaying) {
                Log.i("Broadcast", "STOPPING");
                context.stopService(intent_player);
                remoteViews.setImageViewResource(R.id.play_pause, R.drawable.pause);
                //Exit button
                Intent switchIntent_exit = new Intent("com.cloudPro.test.ACTION_EXIT").setPackage(context.getPackageName());
                // Request code 100 is used for both intents; their different actions keep them
                // distinct.
                PendingIntent pendingSwitchIntent_exit = PendingIntent.getBroadcast(context, 100, switchIntent_exit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                //Play pause
                Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY").setPackage(context.getPackageName());
                switchIntent.putExtra("url", StationListenInfo.listen_url);
                switchIntent.putExtra("StationListenInfo", StationListenInfo);

                PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .addAction(R.drawable.pause, "", pendingSwitchIntent)
                        .addAction(R.drawable.close, "", pendingSwitchIntent_exit);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1, mBuilder.build());
            } else {
                try {
                    context.startService(intent_player);
                    remoteViews.setImageViewResource(R.id.play_pause, R.drawable.play);
                    //Exit button
                    Intent switchIntent_exit = new Intent("com.cloudPro.test.ACTION_EXIT").setPackage(context.getPackageName());
                    PendingIntent pendingSwitchIntent_exit = PendingIntent.getBroadcast(context, 100, switchIntent_exit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    //Play pause
                    Intent switchIntent = new Intent("com.cloudPro.test.ACTION_PLAY").setPackage(context.getPackageName());
                    // Only the start branch adds START_PLAY true to the re-sent intent.
                    switchIntent.putExtra(MyMediaPlayerService.START_PLAY, true);
                    switchIntent.putExtra("url", StationListenInfo.listen_url);
                    switchIntent.putExtra("StationListenInfo", StationListenInfo);

                    PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 100, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .addAction(R.drawable.play, "play", pendingSwitchIntent)
                            .addAction(R.drawable.close, "", pendingSwitchIntent_exit);
                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(1, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", "AudioPlayer....");
                }
            }
        }
        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_EXIT")) {
            Log.i("com.cloudPro.test.ACTION_EXIT","Got it");
            // Three cases: a connected cast session gets a full stop and state reset, a playing
            // MediaService is stopped, and otherwise only notification 1 is removed.
            if (CheckChromeCastConnected()) {
                // Sends "Stop=" through BaseActivity.sendMessage, then cancels
                // ChromeCastService.timer when one exists.
                BaseActivity.sendMessage("Stop=");
                //STOP CLOUD RADIO
                if (ChromeCastService.timer != null)
                    ChromeCastService.timer.cancel();

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);

                // FloatingViewService is started with stop "1" only when the preference enables
                // the floating icon.
                if (LoadFloatIcon()) {
                    Intent i2 = new Intent(context, FloatingViewService.class);
                    i2.putExtra("stop", "1");
                    context.startService(i2);
                }
                MediaService.isPlaying = false;
                MediaService.isPlaying = false;
                // Clears the stored track names on both services.
                MediaService.FTrack = "";
                ChromeCastService.CurrentTrack = "";
                // This puts "2" under the key "CODEPLAYER", followed by the stopped text under
                // "DATAPASSED".
                SendBroadCastData("2", "CODEPLAYER");
                SendBroadCastData(mContext.getResources().getString(R.string.MyMediaPlayerService_Stopped), "DATAPASSED");
                MediaService.isPlaying = false;
                // The status string is set and then posted on the default EventBus, so subscribers
                // to String events receive PlaybackStatus_STOPPED.
                MediaService.status = "PlaybackStatus_STOPPED";
                EventBus.getDefault().post("PlaybackStatus_STOPPED");
            } else if (MediaService.isPlaying) {
                context.stopService(intent_player);

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);


            } else {
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1);
            }
        }
        if (action.equalsIgnoreCase("com.cloudPro.test.ACTION_RECORD")) {
            // Toggles recording; turning it off also clears IwasRecording, while turning it on
            // leaves that flag unchanged.
            if (MediaService.Recording) {
                Log.i("BROADCAST RECORD", "STOP REC");
                MediaService.Recording = false;
                MediaService.IwasRecording = false;
            } else {
                Log.i("BROADCAST RECORD", "START REC");

                MediaService.Recording = true;

            }
        }

    }


}
