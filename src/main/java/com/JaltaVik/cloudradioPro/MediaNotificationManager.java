/*
 * Builds and posts the foreground notification for MediaService's playback. The service calls
 * startNotify with a status string, station name, current track and optional cover bitmap.
 * startNotify maps the status to a short label, picks a play or pause action, wires the release
 * and open-screen intents, and passes the result to startForeground. For paused, stopped and idle
 * states it then leaves foreground but keeps the notification shown. cancelNotify leaves
 * foreground and removes the notification. Every post uses the one NOTIFICATION_ID, so each call
 * replaces the previous notification instead of stacking a new one.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.util.Log;

import com.JaltaVik.cloudradioPro.services.MediaService;

public class MediaNotificationManager {

    private MediaService service;
    private Resources resources;
    /**
     * The same id is passed to cancel and to startForeground, which is what makes each update
     * overwrite the earlier notification.
     */
    public static final int NOTIFICATION_ID = 1;
    public static boolean playerOn;
    private NotificationManagerCompat notificationManager;
    /**
     * strLiveBroadcast starts as the "playing" resource text, but each startNotify call overwrites
     * it with the track title or the short status label.
     */
    private String strAppName, strLiveBroadcast;

    /**
     * Used both to create the channel on API 26+ and to build the notification, so the two must
     * stay equal.
     */
    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY";


    /**
     * Caches the service, its resources, the two strings and a NotificationManagerCompat bound to
     * the service context, so later calls need no context of their own.
     */
    public MediaNotificationManager(MediaService Service) {
        this.service = Service;
        resources = service.getResources();

        strAppName = resources.getString(R.string.app_name);
        strLiveBroadcast = resources.getString(R.string.StationListenActivity_Playing);
        notificationManager = NotificationManagerCompat.from(service);
    }

    /**
     * CurrentTrack must not be null, because it is compared with equals(""); pass "" when no track
     * title is known.
     */
    public void startNotify(String playbackStatus, String Stationname, String CurrentTrack, Bitmap AlbumCover) {
        Log.i("MediaService", "startNotify");

        // Stays "" for any status string not listed in the switch, so an unknown status shows no
        // label.
        String ShortPlayStatus = "";
        switch (playbackStatus) {
            case "PlaybackStatus_IDLE":
                ShortPlayStatus = "STOPPED";
                break;
            case "PlaybackStatus_LOADING":
                ShortPlayStatus = "LOADING";
                break;
            case "PlaybackStatus_PLAYING":
                ShortPlayStatus = "PLAYING";
                break;
            case "PlaybackStatus_PAUSED":
                ShortPlayStatus = "PAUSED";
                break;
            case "PlaybackStatus_STOPPED":
                ShortPlayStatus = "STOPPED";
                break;
            case "PlaybackStatus_ERROR":
                ShortPlayStatus = "ERROR";
                break;
        }

        // Falls back to the launcher icon when no cover is supplied, so the large icon is never
        // null.
        Bitmap largeIcon;
        if (AlbumCover == null) {
            largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
        } else {
            largeIcon = AlbumCover;
        }

        // Example: with track "" and status PLAYING, the text becomes "PLAYING" and the label is
        // cleared. With track "Song" and status PAUSED, the text is "Song" and the content info
        // shows "PAUSED". The label is dropped whenever the text already carries it, or when the
        // status is PLAYING.
        strLiveBroadcast = CurrentTrack.equals("") ? ShortPlayStatus : CurrentTrack;
        ShortPlayStatus = (CurrentTrack.equals("") || playbackStatus.equals("PlaybackStatus_PLAYING")) ? "" : ShortPlayStatus;

        // Defaults to the pause icon with ACTION_STOP at request code 1. The block below swaps in
        // the play icon and ACTION_PLAY at request code 2, so the button always offers the
        // opposite of the current state.
        int icon = R.drawable.ic_pause_white;
        Intent playbackAction = new Intent(service, MediaService.class);
        playbackAction.setAction("com.msoft.cloudradio.player.ACTION_STOP");
        PendingIntent action = PendingIntent.getService(service, 1, playbackAction, 0);

        if (playbackStatus.equals("PlaybackStatus_PAUSED")
                || playbackStatus.equals("PlaybackStatus_STOPPED")
                || playbackStatus.equals("PlaybackStatus_IDLE")) {
            icon = R.drawable.ic_play_white;
            playbackAction.setAction("com.msoft.cloudradio.player.ACTION_PLAY");
            action = PendingIntent.getService(service, 2, playbackAction, 0);
        }

        //STOP Part
        Intent stopIntent = new Intent(service, MediaService.class);
        // The release PendingIntent, at request code 3, backs both the "stop" button and the
        // MediaStyle cancel button.
        stopIntent.setAction("com.msoft.cloudradio.player.ACTION_RELESE");
        PendingIntent stopAction = PendingIntent.getService(service, 3, stopIntent, 0);

        // Tapping the notification opens StationListenActivity with the current
        // MediaService.StationListenInfo. FLAG_UPDATE_CURRENT replaces the extras of a matching
        // PendingIntent, so the latest station info is delivered.
        Intent notificationIntent = new Intent(service, StationListenActivity.class);
        notificationIntent.putExtra("StationListenInfo", MediaService.StationListenInfo);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Removes the old notification before the new one is posted under the same id.
        notificationManager.cancel(NOTIFICATION_ID);

        // Notification channels exist only from API 26. Re-creating a channel that already exists
        // keeps the importance it already has, so this runs on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager Manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel Channel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
             // The channel marks lock-screen content private, while the builder below sets each
             // notification to public visibility.
             Channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Manager.createNotificationChannel(Channel);
        }

        NotificationCompat.Builder builder;

        // The two builders differ only in setTicker, which is set only when a track title is
        // known. Both show the play/pause and stop actions, indexes 0 and 1, in the compact view.
        if (!CurrentTrack.equals(""))
            builder = new NotificationCompat.Builder(service,PRIMARY_CHANNEL)
                    .setAutoCancel(false)
                    .setContentTitle(Stationname)
                    .setContentText(strLiveBroadcast)
                    .setContentInfo(ShortPlayStatus)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTicker(strLiveBroadcast)
                    .setSmallIcon(R.drawable.ic_notification)
                    .addAction(icon, "pause", action)
                    .addAction(R.drawable.ic_stop_white, "stop", stopAction)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(service.getMediaSession().getSessionToken())
                            .setShowActionsInCompactView(0, 1)
                            .setShowCancelButton(true)
                            .setCancelButtonIntent(stopAction)
                    );
        else
            builder = new NotificationCompat.Builder(service,PRIMARY_CHANNEL)
                    .setAutoCancel(false)
                    .setContentTitle(Stationname)
                    .setContentText(strLiveBroadcast)
                    .setContentInfo(ShortPlayStatus)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_notification)
                    .addAction(icon, "pause", action)
                    .addAction(R.drawable.ic_stop_white, "stop", stopAction)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(service.getMediaSession().getSessionToken())
                            .setShowActionsInCompactView(0, 1)
                            .setShowCancelButton(true)
                            .setCancelButtonIntent(stopAction)
                    );


        // startForeground posts the notification and makes the service foreground while audio is
        // playing or loading.
        service.startForeground(NOTIFICATION_ID, builder.build());
        // In non-playing states, stopForeground(false) lets the service leave foreground but keeps
        // the notification visible, so the play action stays reachable.
        if (playbackStatus.equals("PlaybackStatus_PAUSED")
                || playbackStatus.equals("PlaybackStatus_STOPPED")
                || playbackStatus.equals("PlaybackStatus_IDLE")) {
            service.stopForeground(false);
        }

    }

    /**
     * Passing true removes the notification as well as the foreground status.
     */
    public void cancelNotify() {
        service.stopForeground(true);
    }


}
