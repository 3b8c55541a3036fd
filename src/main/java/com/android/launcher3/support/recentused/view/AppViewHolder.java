/*
 * Holds one recent-app grid cell's root view and the adapter that created it; the adapter binds
 * data directly onto rowView.
 */
package com.android.launcher3.support.recentused.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public View rowView;
    final RecentUsedAppAdapter adapter;

    public AppViewHolder(RecentUsedAppAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rowView = view;
    }
}
