package com.android.launcher3;

/**
 * Told which home screen page is the current one.
 */
public interface ScreenIdListener {

    void onScreenIdChanged(long screenId);
}
