/*
 * Reports search-bar events to MobclickAgent under the event ID "SearchBar"; the only label sent
 * is "ClickHistory", through logClickHistory.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class SearchBarTracker {

    private static void sendEvent(Context context, String event) {
        MobclickAgent.onEvent(context, "SearchBar", event);
    }

    public static void logClickHistory(Context context) {
        sendEvent(context, "ClickHistory");
    }
}
