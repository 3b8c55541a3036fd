package com.android.launcher3.support.setting.callback;

/**
 * The host of the action and app pickers: told the action string the user chose for a gesture.
 */
public interface GestureActionListener {
    void onActionSelected(String action);
}
