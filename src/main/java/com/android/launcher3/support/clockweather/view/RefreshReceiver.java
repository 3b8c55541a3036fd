/*
 * Receives the per-minute time tick that ClockWeatherContainer registers it for and calls
 * refreshAll, redrawing the clock and possibly refetching weather.
 */
package com.android.launcher3.support.clockweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final ClockWeatherContainer container;

    RefreshReceiver(ClockWeatherContainer container) {
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        container.refreshAll();
    }
}
