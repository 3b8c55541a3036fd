/*
 * Reports all-apps menu actions as analytics events: each public method passes one fixed label to
 * sendEvent, which records it under the "AllApps" event id through MobclickAgent.onEvent.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AllAppsTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "AllApps", type);
    }

    public static void trackSendToDesktop(Context context) {
        sendEvent(context, "SendToDesktop");
    }

    public static void trackAppInfo(Context context) {
        sendEvent(context, "AppInfo");
    }

    public static void trackLocateIt(Context context) {
        sendEvent(context, "LocateIt");
    }


}
