/*
 * Records personalize local page clicks with Umeng analytics. Each public method passes a fixed
 * action name to logEvent, which sends the event id PersonalizeLocalPage_ with that name as the
 * label, so default and plain clicks are counted apart.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PersonalizeLocalPageStats {
    private static void logEvent(Context context, String actionName) {
        MobclickAgent.onEvent(context, "PersonalizeLocalPage_", actionName);
    }

    public static void onThemeClick(Context context) {
        logEvent(context, "ThemeClick");

    }

    public static void onWallpaperClick(Context context) {
        logEvent(context, "WallpaperClick");
    }

    public static void onFontClick(Context context) {
        logEvent(context, "FontClick");

    }

    public static void onThemeClickDefault(Context context) {
        logEvent(context, "ThemeClickDefault");
    }

    public static void onWallpaperClickDefault(Context context) {
        logEvent(context, "WallpaperClickDefault");
    }

    public static void onFontClickDefault(Context context) {
        logEvent(context, "FontClickDefault");
    }
}
