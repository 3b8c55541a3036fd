/*
 * Recycler adapter that lists the page transition choices held by PageTransfomerActivity, one
 * icon-and-title row each. Rows read their count and items directly from activity.transformers, so
 * the list must be notified when that collection changes. The row whose id equals
 * activity.selectedId is drawn as selected. Clicks go to the context, which must implement
 * View.OnClickListener.
 */
package com.android.launcher3.support.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.SelectAbleBubbleTextView;
import com.android.launcher3.transformer.PageTransformerItem;

class PageTransformerAdapter extends RecyclerView.Adapter<PageTransformerViewHolder> {
	
	final PageTransfomerActivity activity;
	private Resources resources;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	
	PageTransformerAdapter(PageTransfomerActivity act, Context ctx) {
		activity = act;
		resources = ctx.getResources();
		inflater = LayoutInflater.from(ctx);
		clickListener = (View.OnClickListener) ctx;
	}

	@Override
	public PageTransformerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated layout root must be a SelectAbleBubbleTextView, because onBindViewHolder
		// casts it to one.
		TextView iconTextView = (TextView) inflater.inflate(R.layout.layout_page_transformer_title, parent, false);
		iconTextView.setOnClickListener(clickListener);
		return new PageTransformerViewHolder(this, iconTextView);
	}

	@Override
	public int getItemCount() {
		return activity.transformers.size();
	}

	@Override
	public void onBindViewHolder(PageTransformerViewHolder holder, int position) {
		PageTransformerItem item = activity.transformers.getAt(position);
		SelectAbleBubbleTextView itemView = (SelectAbleBubbleTextView) holder.itemView;

		itemView.setIcon(
				resources.getDrawable(item.getIconResId()), itemView.getIconSize());
		
		itemView.setText(item.getTitle());
		// The item is stored as the view's tag, so the shared click listener can tell which row
		// was tapped.
		itemView.setTag(item);
		itemView.setSelected(activity.selectedId == item.getId());
	}
}
