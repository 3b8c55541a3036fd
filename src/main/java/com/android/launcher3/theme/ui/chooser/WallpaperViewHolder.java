/*
 * Holds a grid cell's root view for WallpaperAdapter, which finds child views and sets the tag and
 * listeners on it while binding.
 */
package com.android.launcher3.theme.ui.chooser;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public View view;
    final WallpaperAdapter adapter;

    public WallpaperViewHolder(WallpaperAdapter wallpaperAdapter, View view) {
        super(view);
        adapter = wallpaperAdapter;
        this.view = view;
    }
}
