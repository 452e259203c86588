/*
 * Builds the media-style notification for LocalPlayerService and keeps the service in the
 * foreground while audio plays. startNotify rebuilds the whole notification on every call from a
 * status string, station, artist and cover bitmap, with previous, play or pause, next and stop
 * buttons that send action intents back to LocalPlayerService. It promotes the service with a
 * fixed id, then drops foreground status again for paused, stopped, error and idle states while
 * leaving the notification visible. The service's media session token links the notification to
 * the system media controls, and cancelNotify removes it by stopping foreground.
 */
package com.JaltaVik.cloudradioPro.util;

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
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.JaltaVik.cloudradioPro.Activities.LocalPlayerActivity;
import com.JaltaVik.cloudradioPro.Broadcast.NotificationLocalPlayerBroadcastReceiver;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;

public class LocalPlayerNotificationManager {

    /**
     * Reusing this id in startForeground updates the existing notification in place rather than
     * adding another.
     */
    public static final int NOTIFICATION_ID = 2147450880;

    private final NotificationManagerCompat notificationManager;
    private final LocalPlayerService service;
    private final String strAppName;
    private final Resources resources;

    /**
     * Starts as the localized playing text but is overwritten on every startNotify before it is
     * read.
     */
    private String strLiveBroadcast;
    /**
     * The channel id; notification settings a user changed on one channel do not carry over to a
     * channel with another id.
     */
    private final String PRIMARY_CHANNEL = "CHANNEL_MEDIA_PLAYER";
    private final String PRIMARY_CHANNEL_NAME = "MEDIA_PLAYER";

    public LocalPlayerNotificationManager(LocalPlayerService localPlayerService) {

        this.service = localPlayerService;
        resources = service.getResources();
        strAppName = resources.getString(R.string.app_name);
        strLiveBroadcast = resources.getString(R.string.StationListenActivity_Playing);
        notificationManager = NotificationManagerCompat.from(service);

    }


    /**
     * Exact status strings decide the button and foreground state; any string other than the four
     * stopped-like values keeps the pause button and foreground status. A null status throws
     * NullPointerException at the switch.
     */
    public void startNotify(String playbackStatus, String station, String artist, Bitmap avatar) {

        int icon = R.drawable.exo_icon_pause;
        Intent playIntent;
        PendingIntent pendingPlayIntent;
        PendingIntent pendingNextIntent;
        PendingIntent pendingPreviousIntent;

        Log.i("startNotify", "startNotify:" + playbackStatus + " " + station + " | " + artist);

        switch (playbackStatus) {

            case "PlaybackStatus_PLAYING":


                break;
            case "PlaybackStatus_LOADING":


                break;
            case "PlaybackStatus_PAUSED":


                break;
            case "PlaybackStatus_ERROR":


                break;
            case "PlaybackStatus_STOPPED":


                break;
            case "PlaybackStatus_IDLE":


                break;
        }

        // A caller may pass no cover, in which case a bundled drawable is used as the large icon.
        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(resources, R.drawable.adele);

        }

        // Turning null into "" keeps the equals calls below from throwing and keeps the word null
        // out of the text.
        if (artist == null) artist = "";
        if (station == null) station = "";

        // For example, artist "Song" and station "Radio" give "Song - Radio", while artist ""
        // gives just "Radio".
        if ((artist.equals(""))) strLiveBroadcast = station;
        else strLiveBroadcast = artist + " - " + station;





        // By default the middle button pauses; request codes 1 to 5 keep each service
        // PendingIntent apart, so FLAG_UPDATE_CURRENT on one does not overwrite another.
        playIntent = new Intent(service, LocalPlayerService.class);
        playIntent.setAction("com.JaltaVik.cloudradioPro.player.ACTION_PAUSE");


        pendingPlayIntent = PendingIntent.getService(service, 1, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        Intent nextIntent = new Intent(service, LocalPlayerService.class);
        nextIntent.setAction("com.JaltaVik.cloudradioPro.player.ACTION_NEXT");
        pendingNextIntent = PendingIntent.getService(service, 4, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent previousIntent = new Intent(service, LocalPlayerService.class);
        previousIntent.setAction("com.JaltaVik.cloudradioPro.player.ACTION_PREVIOUS");
        pendingPreviousIntent = PendingIntent.getService(service, 5, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        // In these four states the middle button is rebuilt to send LocalPlayerService.ACTION_PLAY
        // under request code 2 and shows the play icon.
        if (playbackStatus.equals("PlaybackStatus_PAUSED") ||
                playbackStatus.equals("PlaybackStatus_STOPPED") ||
                playbackStatus.equals("PlaybackStatus_ERROR") ||
                playbackStatus.equals("PlaybackStatus_IDLE")) {

            playIntent.setAction(LocalPlayerService.ACTION_PLAY);
            pendingPlayIntent = PendingIntent.getService(service, 2, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            icon = R.drawable.exo_icon_play;
        }


        // This one intent serves both the stop button and the MediaStyle cancel button.
        Intent closeIntent = new Intent(service, LocalPlayerService.class);
        closeIntent.setAction("com.JaltaVik.cloudradioPro.player.ACTION_RELESE");
        PendingIntent pendingCloseIntent = PendingIntent.getService(service, 3, closeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        // Tapping the notification body opens LocalPlayerActivity with a launcher-style intent;
        // request code 0 here does not clash with the service intents because activity and service
        // PendingIntents are kept apart.
        Intent openIntent = new Intent(service, LocalPlayerActivity.class);

        openIntent.setAction(Intent.ACTION_MAIN);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingOpenIntent = PendingIntent.getActivity(service, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        // Recreated on every call; low importance keeps frequent track updates silent, and the
        // channel hides content on the lock screen while each notification asks for public
        // visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = PRIMARY_CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(PRIMARY_CHANNEL, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);

        }

        // strLiveBroadcast is empty only when station and artist are both empty, for example
        // station "" and artist "" give "". Every branch adds the actions in the order previous 0,
        // play or pause 1, next 2, stop 3, and the compact view shows indices 0, 1 and 2, so stop
        // appears only in the expanded view.
        NotificationCompat.Builder notification;
        if (strLiveBroadcast.isEmpty()) {
            //Нет ни названия, ни исполнителя
            if (artist.equals("")) {
                //Нет информации об исполнителе
                notification = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle(strLiveBroadcast)
                        .setContentInfo("")
                        .setLargeIcon(avatar)
                        .setContentIntent(pendingOpenIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notification)
                        .addAction(R.drawable.exo_icon_previous, "previous", pendingPreviousIntent)
                        .addAction(icon, "pause", pendingPlayIntent)
                        .addAction(R.drawable.exo_icon_next, "next", pendingNextIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", pendingCloseIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setColorized(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(service.getMediaSession().getSessionToken())
                                .setShowActionsInCompactView(0, 1, 2)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(pendingCloseIntent));


            } else {

                // Artist becomes the title and station the second line.
                notification = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle(artist)
                        .setContentText(station)
                        .setContentInfo("")
                        .setLargeIcon(avatar)
                        .setContentIntent(pendingOpenIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notification)
                        .addAction(R.drawable.exo_icon_previous, "previous", pendingPreviousIntent)
                        .addAction(icon, "pause", pendingPlayIntent)
                        .addAction(R.drawable.exo_icon_next, "next", pendingNextIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", pendingCloseIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setColorized(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(service.getMediaSession().getSessionToken())
                                .setShowActionsInCompactView(0, 1, 2)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(pendingCloseIntent));

            }
        } else {

            // With no artist, strLiveBroadcast equals the station name, so it serves as both title
            // and ticker.
            if (artist.equals("")) {

                notification = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle(strLiveBroadcast)
                        .setContentInfo("")
                        .setLargeIcon(avatar)
                        .setContentIntent(pendingOpenIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setTicker(strLiveBroadcast)
                        .setSmallIcon(R.drawable.ic_notification)
                        .addAction(R.drawable.exo_icon_previous, "previous", pendingPreviousIntent)
                        .addAction(icon, "pause", pendingPlayIntent)
                        .addAction(R.drawable.exo_icon_next, "next", pendingNextIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", pendingCloseIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setColorized(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(service.getMediaSession().getSessionToken())
                                .setShowActionsInCompactView(0, 1, 2)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(pendingCloseIntent));

            } else {


                // Artist as title, station as text, and the combined "artist - station" as ticker
                // for accessibility services.
                notification = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)
                        .setAutoCancel(true).setContentTitle(artist)
                        .setContentText(station)
                        .setTicker(strLiveBroadcast)
                        .setContentInfo("")
                        .setLargeIcon(avatar)
                        .setContentIntent(pendingOpenIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notification)
                        .addAction(R.drawable.exo_icon_previous, "previous", pendingPreviousIntent)
                        .addAction(icon, "pause", pendingPlayIntent)
                        .addAction(R.drawable.exo_icon_next, "next", pendingNextIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", pendingCloseIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setColorized(true)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(service.getMediaSession().getSessionToken())
                                .setShowActionsInCompactView(0, 1, 2)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(pendingCloseIntent));


            }

        }
        // Must run before build so that swiping the notification away broadcasts to
        // NotificationLocalPlayerBroadcastReceiver.
        onDeleteIntent(notification);

        // Called on every update, including paused states, so the notification is always replaced
        // under the same id before foreground status is decided below.
        service.startForeground(NOTIFICATION_ID, notification.build());


        if (playbackStatus.equals("PlaybackStatus_PAUSED") ||
                playbackStatus.equals("PlaybackStatus_STOPPED") ||
                playbackStatus.equals("PlaybackStatus_ERROR") ||
                playbackStatus.equals("PlaybackStatus_IDLE")) {
            // Passing false leaves the notification shown but lets the user swipe it away and lets
            // the system stop the service; the next playing update promotes it again.
            service.stopForeground(false);

        }

    }

    /**
     * Attaches a broadcast fired when the user dismisses the notification; the extra "localplayer"
     * with value "2" is what the receiver gets, and FLAG_UPDATE_CURRENT keeps that extra current
     * on the reused request code 0.
     */
    private void onDeleteIntent(NotificationCompat.Builder builder) {


        Intent mainNotificationDeleteIntent = new Intent(service.getContext(), NotificationLocalPlayerBroadcastReceiver.class);
        mainNotificationDeleteIntent.putExtra("localplayer", "2");
        PendingIntent mainNotificationDeletePendingIntent = PendingIntent.getBroadcast(service.getContext(), 0, mainNotificationDeleteIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(mainNotificationDeletePendingIntent);
    }

    public void cancelNotify() {

        // Passing true also removes the notification posted through startForeground.
        service.stopForeground(true);
    }

}
