/*
 * Reports web-search events to MobclickAgent under the event ID "WebSearch_", with each public
 * method sending one fixed label through sendEvent. The engine-choice labels share the
 * "SearchWebsiteChoose" prefix but are separate labels from the plain choice event.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class WebSearchTracker {

    private static void sendEvent(Context context, String event) {
        MobclickAgent.onEvent(context, "WebSearch_", event);
    }

    public static void logSearchClick(Context context) {
        sendEvent(context, "SearchClick");
    }

    public static void logClearHistory(Context context) {
        sendEvent(context, "ClearHistory");
    }

    public static void logSearchWebsiteChoose(Context context) {
        sendEvent(context, "SearchWebsiteChoose");
    }
    
    /**
     * Each engine method sends only its own label, so a caller that also wants the plain choice
     * counted must call logSearchWebsiteChoose as well.
     */
    public static void logBaiduChoose(Context context) {
        sendEvent(context, "SearchWebsiteChoose_Baidu");
    }

    public static void logGoogleChoose(Context context) {
        sendEvent(context, "SearchWebsiteChoose_Google");
    }
	
    public static void logBingChoose(Context context) {
        sendEvent(context, "SearchWebsiteChoose_Bing");
    }

    public static void logYahooChoose(Context context) {
        sendEvent(context, "SearchWebsiteChoose_Yahoo");
    }

    public static void logCopyLink(Context context) {
        sendEvent(context, "CopyLink");
    }

    public static void logOpenInBrowser(Context context) {
        sendEvent(context, "OpenInBrower");
    }
}
