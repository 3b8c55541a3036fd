package com.android.launcher3.gesture;

import com.android.launcher3.Launcher;
import com.android.launcher3.actions.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * Pulls down the notification shade. The status bar service's expand call is not in the SDK, so it
 * is found by reflection; where it is missing or refused, the gesture does nothing.
 */
final class ExpandStatusBarAction implements Runnable {

    final Launcher launcher;

    ExpandStatusBarAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Object statusBar = launcher.getSystemService("statusbar");
        Method expand = ReflectionUtils.getMethod(statusBar, "expandNotificationsPanel");
        try {
            if (expand != null) {
                expand.invoke(statusBar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
