/*
 * Reports clicks on the personalization front page under the "PersonalizeFrontPage_" event id:
 * each public method sends one fixed label, such as "ThemeClick", through sendEvent and
 * MobclickAgent.onEvent, and keeps no state.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PersonalizeTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "PersonalizeFrontPage_", type);
    }

    public static void trackPersonalizeIconClick(Context context) {
        sendEvent(context, "PersonalizeIconClick");
    }

    public static void trackThemeClick(Context context) {
        sendEvent(context, "ThemeClick");
    }

    public static void trackWallpaperClick(Context context) {
        sendEvent(context, "WallpaperClick");
    }

    public static void trackFontClick(Context context) {
        sendEvent(context, "FontClick");
    }

}
