/*
 * Runnable that kills LockState's lockedPackage, using the activity only to obtain the
 * ActivityManager.
 */
package com.android.launcher3.privacy;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Kills the background processes of the package that was last locked.
 */
class KillAppTask implements Runnable {
    final PrivacyActivity activity;

    KillAppTask(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String pkg = LockState.getInstance().lockedPackage;
        // Nothing happens while no package has been locked (null or empty);
        // killBackgroundProcesses leaves a foreground process untouched.
        if (!TextUtils.isEmpty(pkg)) {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(pkg);
        }
    }
}
