/*
 * Logs privacy center front page actions to Umeng under one event id, with the action name as
 * label. Two helpers turn an index into a name and pass it to logEvent; any throwable is
 * swallowed.
 */
package com.android.launcher3.actions;

import com.android.launcher3.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public class PrivacyCenterFrontPageStats {
    /**
     * collType 0 to 2 picks the name, e.g. 2 logs SecurityQuestion; other values log nothing.
     */
    public static void logPasswordType(int collType) {
        try {
            String[] actionNames = {
                "ChangePassword",
                "PatternOrDigital",
                "SecurityQuestion"
            };

            logEvent(actionNames[collType]);
        } catch (Throwable ignore) {
        }
    }

    /**
     * collType 0 to 4 picks the feature, e.g. 4 logs BlockCallsFirstClick; other values log
     * nothing.
     */
    public static void logFirstClick(int collType) {
        try {
            String[] actionNames = {
                "ApplockFirstClick",
                "HideAppsFirstClick",
                "HidePhotosFirstClick",
                "HideVideosFirstClick",
                "BlockCallsFirstClick"
            };

            logEvent(actionNames[collType]);
        } catch (Throwable ignore) {
        }
    }

    public static void logEvent(String actionName) {
        try {
            MobclickAgent.onEvent(LauncherApplication.getAppContext(), "PrivacyCenterFrontPage_", actionName);
        } catch (Throwable ignore) {
        }
    }

}
