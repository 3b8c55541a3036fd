/*
 * Callback that RecentUsedAppManager.notifyListeners calls when recent-use data changes.
 */
package com.android.launcher3.support.recentused.manager;

public interface RecentUsedListener {
    void onRecentUsedChanged();
}
