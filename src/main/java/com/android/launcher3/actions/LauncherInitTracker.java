/*
 * Reports the launcher's first-run page under the "LauncherInitialize_" event id. Besides the
 * start, wallpaper and boost labels, a HomeSet group labels the steps of setting the default home,
 * including a failure dialog and the choices offered from it. Each method sends one fixed label
 * and keeps no state, so ordering and relating the steps is left to whoever reads the counts.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 初始化页面
 */
public class LauncherInitTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "LauncherInitialize_", type);
    }

    public static void trackStart(Context context) {
        sendEvent(context, "StartClick");
    }

    public static void trackRecommendWallpaperClick(Context context) {
        sendEvent(context, "RecommendWallpaperClick");
    }

    public static void trackCurrentWallpaperClick(Context context) {
        sendEvent(context, "CurrentWallpaperClick");
    }

    public static void trackBoostSuccess(Context context) {
        sendEvent(context, "BoostSuccess");
    }

    /***************************统计设置默认桌面情况*****************************/
    public static void trackHomeSetDisplay(Context context) {
        sendEvent(context, "HomeSet_Display");
    }

    public static void trackHomeSetOkClick(Context context) {
        sendEvent(context, "HomeSet_OkClick");
    }

    public static void trackHomeSetOnceSuccessNum(Context context) {
        sendEvent(context, "HomeSet_OnceSuccessNum");
    }

    public static void trackHomeSetFailureDiagDisplay(Context context) {
        sendEvent(context, "HomeSet_FailureDiag_Display");
    }

    public static void trackHomeSetFailureDiagTryAgain(Context context) {
        sendEvent(context, "HomeSet_FailureDiag_TryAgain");
    }

    public static void trackHomeSetFailureDiagTryLater(Context context) {
        sendEvent(context, "HomeSet_FailureDiag_TryLater");
    }

    public static void trackHomeSetFailureDiagThenSuccess(Context context) {
        sendEvent(context, "HomeSet_FailureDiag_ThenSuccess");
    }

}
