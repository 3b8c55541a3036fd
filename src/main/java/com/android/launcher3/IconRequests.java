package com.android.launcher3;

import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the icons of apps whose bitmap is not ready, one at a time off the UI thread.
 */
public class IconRequests {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public IconRequest requestIcon(View view, AppInfo app) {
        IconRequest request = new IconRequest(view, app);
        executor.execute(request);
        return request;
    }
}
