/*
 * Reports wallpaper and theme choices under the "Diy" event id. The wallpaper and theme methods
 * put the id or package name into the label, so wallpaper 42 is sent as "Wallpaper_42" and each
 * choice counts on its own.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class DiyTracker {

    private static void sendEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, "Diy", eventName);
    }

    public static void trackMyWallpaperAdd(Context context) {
        sendEvent(context, "My_Wallpaper_Add");
    }

    public static void trackWallpaper(Context context, long wallpaperId) {
        sendEvent(context, "Wallpaper_" + wallpaperId);
    }

    public static void trackTheme(Context context, String packageName) {
        sendEvent(context, "Theme_" + packageName);
    }


}
