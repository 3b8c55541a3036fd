/*
 * View holder that wraps one transformer row view and keeps a reference to the adapter that
 * created it.
 */
package com.android.launcher3.support.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PageTransformerViewHolder extends RecyclerView.ViewHolder {
	final PageTransformerAdapter adapter;

	public PageTransformerViewHolder(PageTransformerAdapter a, View itemView) {
		super(itemView);
		adapter = a;
	}
}
