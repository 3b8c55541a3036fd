/*
 * Logs block calls actions to Umeng under one event id, with the action name as label; any
 * throwable is swallowed.
 */
package com.android.launcher3.actions;

import com.android.launcher3.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public class PrivacyCenterBlockCallsStats {
    /**
     * collType 0 to 3 picks the source, e.g. 1 logs AddNumFromCalls; other values throw inside the
     * try and nothing is logged.
     */
    public static void logAddNumSource(int collType) {
        try {
            String[] actionNames = {"AddNumFromSMS", "AddNumFromCalls", "AddNumFromContacts", "AddNumFromManual"};
            logEvent(actionNames[collType]);
        } catch (Throwable ignore) {
        }
    }

    public static void logEvent(String actionName) {
        try {
            MobclickAgent.onEvent(LauncherApplication.getAppContext(), "PrivacyCenterBlockCalls_", actionName);
        } catch (Throwable ignore) {
        }
    }
}
