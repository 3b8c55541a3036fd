/*
 * Runnable gesture action that gets the most recent app's intent from RecentUsedAppManager and
 * launches it in its own task.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.support.recentused.manager.RecentUsedAppManager;

final class LastApplicationAction implements Runnable {
    final Launcher launcher;

    LastApplicationAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = RecentUsedAppManager.getInstance().getMostRecentIntent(launcher);
        // When the manager returns null, nothing is launched and the gesture has no effect.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launcher.startActivity(intent);
        }
    }
}
