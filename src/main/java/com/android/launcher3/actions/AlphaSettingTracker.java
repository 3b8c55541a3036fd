/*
 * Reports setting-screen actions as analytics events: each public method hands one fixed label,
 * such as "RateUs", to sendEvent, which records it under the "AlphaSetting" event id with
 * MobclickAgent.onEvent and keeps no state.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AlphaSettingTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "AlphaSetting", type);
    }

    public static void trackHideIconName(Context context) {
        sendEvent(context, "HideIconName");
    }

    public static void trackFeedBack(Context context) {
        sendEvent(context, "FeedBack");
    }

    public static void logRateClick(Context context) {
        sendEvent(context, "RateUs");
    }

    public static void logPrivacyProtectToggle(Context context) {
        sendEvent(context, "PrivacyProtect");
    }
}
