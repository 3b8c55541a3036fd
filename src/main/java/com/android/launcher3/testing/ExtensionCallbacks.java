/*
 * Implements LauncherCallbacks only to log one line when the launcher is created, naming its
 * component in short flattened form.
 */
package com.android.launcher3.testing;

import android.os.Bundle;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherCallbacks;
import com.android.launcher3.actions.ErrorLogger;

/**
 * The callbacks of LauncherExtension: logs that the extended launcher started.
 */
public class ExtensionCallbacks implements LauncherCallbacks {

    private final Launcher launcher;

    public ExtensionCallbacks(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ErrorLogger.log("Launcher extension started: " + launcher.getComponentName().flattenToShortString());
    }
}
