/*
 * Fills the drawer's grid from a PackageList, one BubbleTextView per entry, every one with the
 * container as its click listener. onBindViewHolder picks the icon by entry type: an
 * AnimationConfig's drawable resource, or else a ShortcutItem's icon from the app-wide icon cache
 * by package and class name. setPackages only stores the list, and getItemCount is 0 while it is
 * null.
 */
package com.android.launcher3.widget.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.launcher3.AnimationConfig;
import com.android.launcher3.AppInfo2;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.PackageList;
import com.android.launcher3.R;
import com.android.launcher3.ShortcutItem;

/**
 * The cells of the drawer's grid: each own widget or shortcut with its icon and title, tagged with
 * its item; a tap goes to the drawer.
 */
class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The click listener of every cell, so each tap reaches the container together with the tapped
     * cell.
     */
    private final CustomWidgetContainer container;
    private PackageList packages;

    PackageAdapter(Context context, CustomWidgetContainer container, Launcher launcher) {
        this.context = context;
        this.container = container;
    }

    void setPackages(PackageList packages) {
        this.packages = packages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BubbleTextView cell = new BubbleTextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setTextColor(context.getResources().getColor(R.color.widget_drawer_text));
        // One listener for all cells; the cell's tag tells which entry was tapped.
        cell.setOnClickListener(container);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BubbleTextView cell = (BubbleTextView) holder.itemView;
        AppInfo2 item = packages.get(position);
        // Any entry that is not an AnimationConfig is cast to ShortcutItem, so the list must hold
        // only these two types.
        if (item instanceof AnimationConfig) {
            cell.setIcon(context.getResources().getDrawable(((AnimationConfig) item).iconRes));
        } else {
            ShortcutItem shortcut = (ShortcutItem) item;
            // The icon is looked up by the shortcut component's package and class name.
            cell.setIcon(LauncherAppState.getInstance().getIconCache().getIcon(
                    shortcut.componentName.getPackageName(), shortcut.componentName.getClassName()));
        }
        // The title is set the same way for both types.
        cell.setText(item.title);
        // The tag is reset on every bind, so a recycled cell always points at its current entry.
        cell.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Zero cells while no list is set.
        return packages == null ? 0 : packages.size();
    }
}
