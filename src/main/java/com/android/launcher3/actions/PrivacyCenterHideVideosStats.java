/*
 * Logs hidden videos actions to Umeng under one fixed event id, with the caller's action name as
 * label, using the application context; any throwable is swallowed.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.android.launcher3.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public class PrivacyCenterHideVideosStats {
    public static void logEvent(String actionName) {
        try {
            Context c = LauncherApplication.getAppContext();
            String id = "PrivacyCenterHideVideos_";
            MobclickAgent.onEvent(c, id, actionName);
        } catch (Throwable ignore) {
        }
    }
}
