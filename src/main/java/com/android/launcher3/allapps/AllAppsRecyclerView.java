/*
 * Shows the apps in a grid with as many columns as the device profile gives, and on each scroll
 * passes the first visible position to a ScrollSync.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.launcher3.LauncherAppState;

/**
 * The all-apps grid, as many columns as the home screen; its scroll syncs the index.
 */
public class AllAppsRecyclerView extends RecyclerView {

    private ScrollSync scrollSync;

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context,
                LauncherAppState.getInstance().getDeviceProfile().numColumns));
    }

    public void setScrollSync(ScrollSync scrollSync) {
        this.scrollSync = scrollSync;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // setScrollSync has to be called before the first scroll, as this reads the ScrollSync
        // with no null check.
        scrollSync.syncToPosition(((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
    }
}
