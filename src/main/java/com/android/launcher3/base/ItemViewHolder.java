/*
 * Holds a row view with the adapter that built it; BaseRecyclerAdapter's footer holder wraps its
 * embedded view.
 */
package com.android.launcher3.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public View rowView;
    final BaseRecyclerAdapter owner;

    public ItemViewHolder(BaseRecyclerAdapter owner, View rowView) {
        super(rowView);
        this.owner = owner;
        this.rowView = rowView;
    }
}
