/*
 * Records a cancel in the home-key setting as one analytics event per call under the
 * "HomeKeySetting" event id.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class HomeKeyTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "HomeKeySetting", type);
    }

    public static void trackCancel(Context context) {
        sendEvent(context, "Cancel");
    }


}
