/*
 * Started service that, on each start command, rebuilds the single-clock widget layout with the
 * current time text and pushes it to every instance of the ClockWeatherWidget provider through
 * AppWidgetManager.
 */
package com.android.launcher3.support.clockweather.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.launcher3.R;
import com.android.launcher3.actions.ClockUtils;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.support.clockweather.widget.ClockWeatherWidget;

public class UpdateTimeService extends Service{

    /**
     * Returns null, so clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateWidget();

        return super.onStartCommand(intent, flags, startId);
    }

    private void updateWidget() {
        ErrorLogger.log("UpdateTime Service");
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_clock_single);
        rv.setTextViewText(R.id.txt_time, ClockUtils.getCurrentTime());
        // Targeting the provider's ComponentName updates all of its widgets at once, replacing
        // their whole view with this RemoteViews.
        ComponentName clickWidget = new ComponentName(UpdateTimeService.this, ClockWeatherWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(UpdateTimeService.this);
        manager.updateAppWidget(clickWidget, rv);
    }
}
