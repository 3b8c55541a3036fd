/*
 * Runnable gesture action that opens PrivacyActivity with the PhotoAlbumFragment class name under
 * the "sKeyFragment" extra, then logs a GestureOpenHidePhotos stats event.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.actions.PrivacyCenterHideAppsStats;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.PhotoAlbumFragment;

final class HidePhotoAction implements Runnable {
    final Launcher launcher;

    HidePhotoAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, PrivacyActivity.class);
        intent.putExtra("sKeyFragment", PhotoAlbumFragment.class.getName());
        launcher.startActivity(intent);
        // Logged after startActivity returns, so an exception from the launch skips the event.
        PrivacyCenterHideAppsStats.logEvent("GestureOpenHidePhotos");
    }
}
