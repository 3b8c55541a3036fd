/*
 * Runnable gesture action that opens PrivacyActivity with the HiddenAppsFragment class name under
 * the "sKeyFragment" extra, then logs a GestureOpenHideApps stats event.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.actions.PrivacyCenterHideAppsStats;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.HiddenAppsFragment;

final class HideApplicationAction implements Runnable {
    final Launcher launcher;

    HideApplicationAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, PrivacyActivity.class);
        intent.putExtra("sKeyFragment", HiddenAppsFragment.class.getName());
        launcher.startActivity(intent);
        // Logged after startActivity returns, so an exception from the launch skips the event.
        PrivacyCenterHideAppsStats.logEvent("GestureOpenHideApps");
    }
}
