package com.android.launcher3;

import android.app.Activity;
import android.util.Log;

/**
 * Told when one of the launcher's own activities finishes.
 */
public class ActivityRegistry {
    private static final String TAG = "ActivityRegistry";

    public static void onActivityFinished(Activity activity) {
        Log.d(TAG, "finished " + activity.getClass().getName());
    }
}
