package com.android.launcher3;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.privacy.PrivacyManager;

/**
 * The process's Application: creates the launcher state before any screen starts.
 */
public class LauncherApplication extends Application {

    /** The main thread's handler, under the three names its callers use. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
    public static final Handler sHandler = handler;

    private static LauncherApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LauncherAppState.init(this);
        // On the main thread: the privacy manager's phone listener needs this looper.
        PrivacyManager.getInstance();
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
