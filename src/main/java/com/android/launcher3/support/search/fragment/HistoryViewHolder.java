/*
 * Keeps a row's root view so the adapter can find and bind its child views.
 */
package com.android.launcher3.support.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    final RecentSearchAdapter adapter;
    public View view;

    public HistoryViewHolder(RecentSearchAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
    }
}
