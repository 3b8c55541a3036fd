/*
 * Logs privacy center setup actions to Umeng under one event id, with the action name as label;
 * any throwable is swallowed.
 */
package com.android.launcher3.actions;

import com.android.launcher3.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public class PrivacyCenterInitializeStats {
    public static void logEvent(String actionName) {
        try {
            MobclickAgent.onEvent(LauncherApplication.getAppContext(), "PrivacyCenterInitialize_", actionName);
        } catch (Throwable ignore) {
        }
    }
}
