/*
 * Handler built on the monitor thread's own looper; it forwards every message to
 * ForegroundAppMonitor.dispatchMessage, which runs on that thread.
 */
package com.android.launcher3.privacy;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {
    final ForegroundAppMonitor monitor;

    MonitorHandler(ForegroundAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        monitor.dispatchMessage(msg);
    }
}
