/*
 * Runnable gesture action that calls the held Launcher's all-apps button click handler, passing
 * null instead of a view.
 */
package com.android.launcher3.gesture;

import com.android.launcher3.Launcher;

final class AllAppsAction implements Runnable {
    final Launcher launcher;

    AllAppsAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.onClickAllAppsButton(null);
    }
}
