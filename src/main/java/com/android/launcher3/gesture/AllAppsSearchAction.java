/*
 * Runnable gesture action that calls the held Launcher's all-apps button long-click handler,
 * passing null instead of a view.
 */
package com.android.launcher3.gesture;

import com.android.launcher3.Launcher;

final class AllAppsSearchAction implements Runnable {
    final Launcher launcher;

    AllAppsSearchAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.onLongClickAllAppsButton(null);
    }
}
