package com.android.launcher3.support.clockweather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.android.launcher3.actions.ClockUtils;

/**
 * The clock app-widget (res/xml/clockweather_appwidget_info): while any is placed, ClockUtils has
 * UpdateTimeService write the time into it every minute.
 */
public class ClockWeatherWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            ClockUtils.startClock(context, String.valueOf(appWidgetId));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            ClockUtils.stopClock(context, String.valueOf(appWidgetId));
        }
    }
}
