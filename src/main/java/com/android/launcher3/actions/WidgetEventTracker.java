/*
 * Reports widget-page events to MobclickAgent under the event ID "WidgetPage_".
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class WidgetEventTracker {

    private static void sendEvent(Context context, String event) {
        MobclickAgent.onEvent(context, "WidgetPage_", event);
    }
    
    /**
     * Passes the caller's label through unchanged, unlike the fixed label that logSystemWidget
     * sends.
     */
    public static void logWidgetEvent(Context context, String event) {
        sendEvent(context, event);
    }
    
    public static void logSystemWidget(Context context) {
        sendEvent(context, "SystemWidget");
    }
}
