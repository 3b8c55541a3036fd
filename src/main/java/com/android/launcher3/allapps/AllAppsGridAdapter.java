/*
 * Supplies the all-apps grid with one icon per app. onCreateViewHolder builds a padded
 * BubbleTextView whose clicks go to the launcher, and onBindViewHolder fills it from the app at
 * that position, using the shared icon cache.
 */
package com.android.launcher3.allapps;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;

import java.util.List;

/**
 * The icons of the all-apps grid, one per app in list order; a tap goes to the launcher.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Launcher launcher;
    /**
     * Held as given, not copied, so the grid follows the caller's list; the item count is its
     * size.
     */
    private final List<AppInfo> apps;

    public AllAppsGridAdapter(Launcher launcher, List<AppInfo> apps) {
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BubbleTextView icon = new BubbleTextView(launcher);
        icon.setOnClickListener(launcher);
        int padding = launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_icon_top_bottom_padding);
        icon.setPadding(0, padding, 0, padding);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BubbleTextView) holder.itemView).applyFromAppInfo(apps.get(position),
                LauncherAppState.getInstance().getIconCache());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
