/*
 * A Handler bound to a GettingStart activity. Its handleMessage only calls the base Handler's, so
 * any message sent to it has no effect.
 */
package com.android.launcher3.support.wizard;

import android.os.Handler;
import android.os.Message;

class GettingStartHandler extends Handler {

    final GettingStart activity;

    GettingStartHandler(GettingStart activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
