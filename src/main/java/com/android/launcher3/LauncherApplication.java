package com.android.launcher3;

import android.app.Application;
import android.content.Context;

/**
 * The process's Application: creates the launcher state before any screen starts.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LauncherAppState.init(this);
    }

    public static Context getAppContext() {
        return instance;
    }
}
