/*
 * Holds the inflated row as card so that bindHolder can find its child views, and keeps its
 * adapter.
 */
package com.android.launcher3.theme.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ThemeViewHolder extends RecyclerView.ViewHolder {

    public View card;

    final ThemeAdapter adapter;

    public ThemeViewHolder(ThemeAdapter themeAdapter, View ico) {
        super(ico);
        adapter=themeAdapter;
        card = ico;
    }
}
