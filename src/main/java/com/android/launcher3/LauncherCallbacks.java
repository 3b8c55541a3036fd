package com.android.launcher3;

import android.os.Bundle;

/**
 * Hooks that a Launcher subclass sets before the launcher is created; told once the home screen is bound.
 */
public interface LauncherCallbacks {

    void onCreate(Bundle savedInstanceState);
}
