/*
 * Holds one list row and exposes it as rootView, so adapters can look up its child views and set
 * tags on it.
 */
package com.android.launcher3.support.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder for a RecyclerView.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
