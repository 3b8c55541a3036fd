/*
 * Runnable, posted to the main thread by ForegroundAppMonitor, that opens PrivacyActivity on
 * PrivacyLockFragment with request type 1 over the detected app.
 */
package com.android.launcher3.privacy;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.LauncherApplication;

class PrivacyLaunchTask implements Runnable {
    final ForegroundAppMonitor monitor;

    PrivacyLaunchTask(ForegroundAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        Intent lockApp = new Intent();
        Context context = LauncherApplication.getContext();
        lockApp.setClass(context, PrivacyActivity.class);
        lockApp.putExtra("sKeyPassReqType", 1);
        lockApp.putExtra("sKeyFragment", PrivacyLockFragment.class.getName());
        // The application context is not an activity, so the start needs a new task flag.
        lockApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lockApp);
    }
}
