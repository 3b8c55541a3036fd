/*
 * Reports long-press page actions under the "DesktopLongPressPage_" event id. Each public method
 * sends one fixed label, such as "Wallpaper" or "AddScreen", and keeps no state. Because the
 * labels sit under this tracker's own event id, "Wallpaper" or "Theme" here counts apart from the
 * same words sent under other trackers' ids.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 桌面页面长按
 */
public class LongPressPageTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "DesktopLongPressPage_", type);
    }

    public static void trackSystemSetting(Context context) {
        sendEvent(context, "SystemSetting");
    }

    public static void trackLauncherSetting(Context context) {
        sendEvent(context, "LauncherSetting");
    }

    public static void trackWidget(Context context) {
        sendEvent(context, "Widet");
    }

    public static void trackWallpaper(Context context) {
        sendEvent(context, "Wallpaper");
    }

    public static void trackTransition(Context context) {
        sendEvent(context, "Transition");
    }

    public static void trackTheme(Context context) {
        sendEvent(context, "Theme");
    }

    public static void trackDeleteScreen(Context context) {
        sendEvent(context, "DeleteScreen");
    }

    public static void trackAddScreen(Context context) {
        sendEvent(context, "AddScreen");
    }

    public static void trackSetHomeScreen(Context context) {
        sendEvent(context, "SetHomeScreen");
    }

}
