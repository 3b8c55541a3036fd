package com.android.launcher3.allapps;

/**
 * Follows the scroll position of the all-apps grid.
 */
public interface ScrollSync {

    void syncToPosition(int position);
}
