/*
 * Receives time-set, time-zone and date changes that ClockWeatherContainer registers it for, and
 * redraws the clock only, leaving weather untouched.
 */
package com.android.launcher3.support.clockweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {

    final ClockWeatherContainer container;

    TimeTickReceiver(ClockWeatherContainer container) {
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        container.updateTimeView();
    }
}
