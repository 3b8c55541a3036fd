/*
 * Reports transition-page use under the "TransitionPage_" event id, sending the caller's package
 * name itself as the label, so each package counts separately.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 转场页使用情况
 */
public class TransitionTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "TransitionPage_", type);
    }

    public static void trackTransitionPage(Context context, String packageName) {
        sendEvent(context, packageName);
    }

}
