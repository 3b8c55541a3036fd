/*
 * Runnable gesture action that starts LauncherSettingActivity from the held Launcher, passing
 * "tag_gesture_settings" under the "tag" extra.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.support.setting.LauncherSettingActivity;

final class GestureSettingAction implements Runnable {
    final Launcher launcher;

    GestureSettingAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The Launcher activity is the Context, so the launch stays in the launcher's task and no
        // new-task flag is added.
        Intent intent = new Intent(launcher, LauncherSettingActivity.class);
        intent.putExtra("tag", "tag_gesture_settings");
        launcher.startActivity(intent);
    }
}
