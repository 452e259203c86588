/*
 * Fills every placed home-screen widget with the current station name and track title from
 * MediaService's static state, and wires its buttons to PendingIntents: play or stop on
 * MediaService, a record broadcast, and next or previous on LocalPlayerService.
 */
package com.JaltaVik.cloudradioPro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;

/**
 * Implementation of App Widget functionality.
 */
public class MyWidgetPlayer extends AppWidgetProvider {

    /**
     * Shows the station and title playing. Play/pause sends what the radio's notification sends
     * (stop while playing, play otherwise), record what the bubble sends, next and previous what
     * the local player's notification sends.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget);
        // The station line is blank when no station info is set.
        views.setTextViewText(R.id.textviewstation, MediaService.StationListenInfo == null ? "" : MediaService.StationListenInfo.name);
        views.setTextViewText(R.id.TextView_TitleSong, MediaService.FTrack);
        // The action is fixed when the widget updates: if MediaService.isPlaying was true then, a
        // tap sends ACTION_STOP until the next update rebuilds the intent.
        views.setOnClickPendingIntent(R.id.toggle, PendingIntent.getService(context, 0, new Intent(context, MediaService.class)
                .setAction(MediaService.isPlaying ? MediaService.ACTION_STOP : MediaService.ACTION_PLAY), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // The record broadcast is limited to this app's own package by setPackage.
        views.setOnClickPendingIntent(R.id.btnRecord, PendingIntent.getBroadcast(context, 0,
                new Intent("com.cloudPro.test.ACTION_RECORD").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        // Next and previous use their own request codes and actions so each button keeps a
        // separate PendingIntent.
        views.setOnClickPendingIntent(R.id.image_next, PendingIntent.getService(context, 1,
                new Intent(context, LocalPlayerService.class).setAction(LocalPlayerService.ACTION_NEXT), PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.image_prev, PendingIntent.getService(context, 2,
                new Intent(context, LocalPlayerService.class).setAction(LocalPlayerService.ACTION_PREVIOUS), PendingIntent.FLAG_IMMUTABLE));
        // One RemoteViews is built once and applied to all widget ids passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
