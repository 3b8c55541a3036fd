/*
 * Reports app-drawer usage as analytics events: every public method passes one fixed label to
 * sendEvent, which records it under the "AppDrawer_" event id through MobclickAgent.onEvent. The
 * long-press labels share an "InstalledAppLongpress" prefix, so the press itself and each choice
 * after it (app info, locate, send) count as separate events.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计应用中心正在使用
 */
public class AppDrawerTracker {

    /**
     * Each call records one event; nothing is cached or merged here, so repeated calls each count.
     */
    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "AppDrawer_", type);
    }

    public static void trackPageDisplay(Context context) {
        sendEvent(context, "PageDisplay");
    }

    public static void trackClickIndex(Context context) {
        sendEvent(context, "ClickIndex");
    }

    public static void trackInstalledAppClick(Context context) {
        sendEvent(context, "InstalledAppClick");
    }

    public static void trackInstalledAppLongpress(Context context) {
        sendEvent(context, "InstalledAppLongpress");
    }

    public static void trackInstalledAppLongpressAppInfo(Context context) {
        sendEvent(context, "InstalledAppLongpress_AppInfo");
    }

    public static void trackInstalledAppLongpressLocateIt(Context context) {
        sendEvent(context, "InstalledAppLongpress_LocateIt");
    }

    public static void trackInstalledAppLongpressSend(Context context) {
        sendEvent(context, "InstalledAppLongpress_Send");
    }

    public static void trackLatestAppClick(Context context) {
        sendEvent(context, "LatestAppClick");
    }

    public static void trackAppSearchInput(Context context) {
        sendEvent(context, "AppSearchInput");
    }

    public static void trackAppSearchInputThenClick(Context context) {
        sendEvent(context, "AppSearchInputThenClick");
    }


}
