/*
 * Shared keys for the gesture feature: the integer ids name each gesture that GestureHandler can
 * recognise and are the keys of its action table, while the strings name the built-in actions a
 * gesture can be bound to.
 */
package com.android.launcher3.gesture;

public class GestureConstants {

    /**
     * Ids run from 0 to 6 with no gaps and are used as SparseArray keys, not as array indexes.
     */
    public static final int SWIPE_UP = 0;
    public static final int SWIPE_DOWN = 1;
    public static final int PINCH_IN = 2;
    public static final int PINCH_OUT = 3;
    public static final int TWO_FINGER_DOWN = 4;
    public static final int TWO_FINGER_UP = 5;
    public static final int DOUBLE_TAP = 6;

    /**
     * GestureHandler.createAction matches these exactly; any other non-empty value that does not
     * start with "#Intent" maps to no action.
     */
    public static final String WEB_SEARCH = "web_search";
    public static final String ALL_APP_SEARCH = "all_apps_search";
    public static final String ALL_APP = "all_apps";
    public static final String EXPAND_STATUS_BAR = "expand_status_bar";
    public static final String LAST_APP = "last_application";
    public static final String HIDDEN_APP = "hide_application";
    public static final String HIDDEN_PHOTO = "hide_photo";
    public static final String GESTURE_SETTING = "gesture";

    /**
     * Lists all seven gesture ids in ascending order.
     */
    public static final int[] gestureIds = {
            SWIPE_UP,
            SWIPE_DOWN,
            PINCH_IN,
            PINCH_OUT,
            TWO_FINGER_DOWN,
            TWO_FINGER_UP,
            DOUBLE_TAP
    };
}
