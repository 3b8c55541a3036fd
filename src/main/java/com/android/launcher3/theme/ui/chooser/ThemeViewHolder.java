/*
 * Holds one inflated theme-grid cell; ThemeAdapter binds it by looking up child views from
 * itemView on each bind.
 */
package com.android.launcher3.theme.ui.chooser;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ThemeViewHolder extends RecyclerView.ViewHolder {

    final ThemeAdapter owner;

    public View itemView;

    public ThemeViewHolder(ThemeAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.itemView = itemView;
    }
}
