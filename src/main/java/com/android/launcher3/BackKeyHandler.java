package com.android.launcher3;

/**
 * Handles the back key before the input method does; returns whether it took it.
 */
public interface BackKeyHandler {
    boolean onBackKey();
}
