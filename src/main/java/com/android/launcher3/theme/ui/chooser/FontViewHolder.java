/*
 * Holds one inflated font-grid cell; FontAdapter binds it by looking up child views from itemView
 * on each bind.
 */
package com.android.launcher3.theme.ui.chooser;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FontViewHolder extends RecyclerView.ViewHolder {

    final FontAdapter owner;

    public View itemView;

    public FontViewHolder(FontAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.itemView = itemView;
    }
}
