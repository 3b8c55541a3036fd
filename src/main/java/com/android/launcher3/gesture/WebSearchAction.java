/*
 * Runnable gesture action that starts WebSearchActivity from the held Launcher with an explicit
 * intent that has no extras or flags.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.support.search.activity.WebSearchActivity;

final class WebSearchAction implements Runnable {
    final Launcher launcher;

    WebSearchAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startActivity(new Intent(launcher, WebSearchActivity.class));
    }
}
