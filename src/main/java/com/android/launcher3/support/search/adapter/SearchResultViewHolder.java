/*
 * Holds a result row's root view as contentView, which SearchResultAdapter casts by view type when
 * binding.
 */
package com.android.launcher3.support.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchResultViewHolder extends RecyclerView.ViewHolder{
    public View contentView;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
    }
}
