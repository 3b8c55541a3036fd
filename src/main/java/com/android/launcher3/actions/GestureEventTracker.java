/*
 * Reports gesture-settings events to Umeng's MobclickAgent. Each public method passes one fixed
 * label to sendEvent, which sends it under the single event ID "SetGesturePage_". No state is
 * kept, so the methods can be called in any order.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class GestureEventTracker {
	private static void sendEvent(Context context, String event) {
	    // Every method shares this one event ID and differs only in its label, so the label string
	    // alone tells their events apart.
	    MobclickAgent.onEvent(context, "SetGesturePage_", event);
	}

	public static void logSwipeUpAction(Context context) {
		// Labels are sent exactly as written, so changing a spelling starts a separate label in
		// the collected data.
		sendEvent(context, "SwipUp_Action_");
	}
	
	public static void logSwipeDown(Context context) {
	    sendEvent(context, "SwipeDown");
	}
	
	public static void logDoubleTap(Context context) {
	    sendEvent(context, "DoubleTap");
	}
	
	public static void logPinchIn(Context context) {
	    sendEvent(context, "PinchIn");
	}
	
	public static void logPinchOut(Context context) {
	    sendEvent(context, "PinchOut");
	}
	
	public static void logSwipeUpTwoFingers(Context context) {
	    sendEvent(context, "SwipeUpTowFingers");
	}
	
	public static void logSwipeDownTwoFingers(Context context) {
	    sendEvent(context, "SwipeDownTwoFingers");
	}

	/**
	 * From here on, labels carry an "Action_" prefix, except for logAppAction, which sends plain
	 * "App".
	 */
	public static void logSearchAppsAction(Context context) {
	    sendEvent(context, "Action_SerachApps");
	}

	public static void logNoneAction(Context context) {
	    sendEvent(context, "Action_None");
	}
	
	public static void logHideAppAction(Context context) {
	    sendEvent(context, "Action_HideApp");
	}
	
	public static void logHideImageAction(Context context) {
	    sendEvent(context, "Action_HideImage");
	}
	
	public static void logAppDrawerAction(Context context) {
	    sendEvent(context, "Action_AppDrawer");
	}
	
	public static void logRecentAppsAction(Context context) {
	    sendEvent(context, "Action_RecentApps");
	}
	
	public static void logNotificationsAction(Context context) {
	    sendEvent(context, "Action_Notifications");
	}
	
	public static void logSearchWebAction(Context context) {
	    sendEvent(context, "Action_SearchWeb");
	}
	
	public static void logPrivacyAction(Context context) {
	    sendEvent(context, "Action_Privacy");
	}
	
	public static void logGestureAction(Context context) {
	    sendEvent(context, "Action_Gesture");
	}
	
	public static void logLauncherSetAction(Context context) {
        sendEvent(context, "Action_LauncherSet");
    }
	
	public static void logAppAction(Context context) {
       // This is the only label in the class that has neither a gesture name nor the "Action_"
       // prefix.
       sendEvent(context, "App");
    }
}
