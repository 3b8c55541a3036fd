package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by the time they were last used, the most recent first.
 */
public class RecentUsedComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo a, AppInfo b) {
        return Long.compare(b.lastUsedTime, a.lastUsedTime);
    }
}
