package com.JaltaVik.cloudradioPro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Implementation of App Widget functionality.
 */
public class MyWidgetPlayer extends AppWidgetProvider {

    /**
     * Does nothing on update, so placed widgets are never redrawn from here.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    }
}
