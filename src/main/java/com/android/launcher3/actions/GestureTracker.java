/*
 * Reports desktop gestures under the "DesktopGestureUsage_" event id, one fixed label per gesture,
 * with no state kept between calls. The labels are the keys the events are grouped by, so editing
 * a label's text starts a new count under a new key instead of continuing the old one.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 正在使用桌面手势
 */
public class GestureTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "DesktopGestureUsage_", type);
    }

    public static void trackSwipeUp(Context context) {
        sendEvent(context, "SwipUp");
    }

    public static void trackSwipeDown(Context context) {
        sendEvent(context, "SwipeDown");
    }

    public static void trackSwipeUpTwoFingers(Context context) {
        sendEvent(context, "SwipeUpTowFingers");
    }

    public static void trackSwipeDownTwoFingers(Context context) {
        sendEvent(context, "SwipeDownTwoFingers");
    }

    public static void trackPinchIn(Context context) {
        sendEvent(context, "PinchIn");
    }

    public static void trackPinchOut(Context context) {
        sendEvent(context, "PinchOut");
    }

    public static void trackDoubleTap(Context context) {
        sendEvent(context, "DoubleTap");
    }

    public static void trackLongPress(Context context) {
        sendEvent(context, "LongPress");
    }
}
