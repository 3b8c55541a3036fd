package com.android.launcher3;

import android.app.Activity;

/**
 * Transitions of the launcher's own screens.
 */
public class ActivityHelper {

    /**
     * A finished screen fades out over the one below it.
     */
    public static void finishAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
