/*
 * Sends a caller-given label under the event ID "PrivacyCenterUnlockPage_" using the application
 * context, so callers pass no Context.
 */
package com.android.launcher3.actions;

import com.android.launcher3.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public class PrivacyEventLogger {
	public static void logPrivacyEvent(String event) {
	    // Any Throwable from the context lookup or the analytics call is swallowed, so it cannot
	    // reach the caller.
	    try {
	        MobclickAgent.onEvent(LauncherApplication.getAppContext(), "PrivacyCenterUnlockPage_", event);
	    } catch (Throwable e) {}
	}
}
