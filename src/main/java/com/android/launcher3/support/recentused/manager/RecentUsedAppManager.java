/*
 * Keeps a lazily created, process-wide list of RecentUsedListener objects and finds the app used
 * most recently. Callers report a change through notifyListeners, which calls each registered
 * listener in the order added. The list is a plain list, so a listener added twice is notified
 * twice.
 */
package com.android.launcher3.support.recentused.manager;

import android.content.Intent;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.allapps.RecentUsedComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RecentUsedAppManager {

    private static RecentUsedAppManager instance;

    private List<RecentUsedListener> listeners = new ArrayList<RecentUsedListener>();

    private RecentUsedAppManager() {}

    public static RecentUsedAppManager getInstance() {
        if (instance == null) {
            instance = new RecentUsedAppManager();
        }
        return instance;
    }

    public Intent getMostRecentIntent(Launcher launcher) {
        Intent intent = null;

        Collection<AppInfo> tempAppList = LauncherAppState.getInstance().getModel().getAllAppsList().getApps();
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>(tempAppList);

        // sort by recent use
        List<AppInfo> sortedList = new ArrayList<AppInfo>(appList);
        // Sorts a copy so the model's own app collection is left untouched; element 0 is then
        // taken as the most recent by RecentUsedComparator's order.
        Collections.sort(sortedList, new RecentUsedComparator());

        if (sortedList != null && !sortedList.isEmpty()) {
            AppInfo topApp = sortedList.get(0);
            // A lastUsedTime of 0 marks an app never launched, so an empty list or a never-used
            // top app yields null.
            if (topApp.lastUsedTime != 0L) {
                intent = topApp.intent;
            }
        }

        return intent;
    }

    public void addListener(RecentUsedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RecentUsedListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (RecentUsedListener listener : listeners) {
            listener.onRecentUsedChanged();
        }
    }
}
