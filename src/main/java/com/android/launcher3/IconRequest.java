package com.android.launcher3;

import android.view.View;

import com.android.launcher3.view.CustomIconView;
import com.android.launcher3.view.SearchIconView;

/**
 * One icon load for a view: the app's icon is drawn off the UI thread, then handed to the view
 * through onItemChanged unless the request was cancelled.
 */
public class IconRequest implements Runnable {

    private final View view;
    private final AppInfo app;
    private volatile boolean cancelled;

    IconRequest(View view, AppInfo app) {
        this.view = view;
        this.app = app;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        LauncherAppState state = LauncherAppState.getInstance();
        app.iconBitmap = state.getIconCache().getIconBitmap(app.componentName, state.getDeviceProfile().iconSizePx);
        app.needsIconRequest = false;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (view instanceof CustomIconView) {
                    ((CustomIconView) view).onItemChanged(app);
                } else if (view instanceof SearchIconView) {
                    ((SearchIconView) view).onItemChanged(app);
                }
            }
        });
    }
}
