/*
 * Records wallpaper page actions with Umeng analytics. Each public method passes a fixed action
 * name to logEvent, which sends the event id PersonalizeWallpaperPage_ with that name as the
 * label. Button presses and their success events are logged separately.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PersonalizeWallpaperPageStats {
    private static void logEvent(Context context, String actionName) {
        MobclickAgent.onEvent(context, "PersonalizeWallpaperPage_", actionName);
    }

    public static void onBack(Context context) {
        logEvent(context, "Back");
    }

    public static void onScroll(Context context) {
        logEvent(context, "Scroll");

    }

    public static void onSaveWallpaperButton(Context context) {
        logEvent(context, "SaveWallpaperButton");
    }

    public static void onSaveWallpaperSuccess(Context context) {
        logEvent(context, "SaveWallpaperSuccess");

    }

    public static void onSetWallpaperButton(Context context) {
        logEvent(context, "SetWallpaperButton");
    }

    public static void onSetWallpaperSuccess(Context context) {
        logEvent(context, "SetWallpaperSuccess");
    }
}
