/*
 * Receives connectivity changes that ClockWeatherContainer registers it for and asks the container
 * whether weather should be refetched, so a fetch can follow reconnection.
 */
package com.android.launcher3.support.clockweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final ClockWeatherContainer container;

    ConnectivityReceiver(ClockWeatherContainer container) {
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        container.checkDateChanged();
    }
}
