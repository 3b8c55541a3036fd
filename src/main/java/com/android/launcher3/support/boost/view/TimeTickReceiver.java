/*
 * Forwards each broadcast it receives to its BoostIcon's refreshIfStale; BoostIcon registers it
 * for the once-a-minute time-tick broadcast.
 */
package com.android.launcher3.support.boost.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {
    final BoostIcon icon;


    TimeTickReceiver(BoostIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        icon.refreshIfStale();
    }
}
