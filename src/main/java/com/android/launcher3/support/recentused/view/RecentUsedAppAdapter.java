/*
 * Supplies a fixed grid of rowCount times spanCount recent-app cells to a RecyclerView, using its
 * own GridLayoutManager whose span count follows setData. Cells are bound from the item list by
 * position, and cells beyond the list are cleared. Every cell, filled or not, gets the same click
 * and long-click listeners. Each cell's height is the RecyclerView's measured height, read on
 * binds until it is nonzero.
 */
package com.android.launcher3.support.recentused.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.android.launcher3.R;
import com.android.launcher3.view.SearchIconView;

import java.util.List;

class RecentUsedAppAdapter extends RecyclerView.Adapter<AppViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	private List<Object> items;
    private GridLayoutManager layoutManager;

    /*
     * Row height, taken from the measured height of the list's RecyclerView
     */
    private int cachedHeight;
    /**
     * The defaults give one row of four cells until setData supplies positive sizes; zero or
     * negative values keep the current ones.
     */
    private int spanCount = 4;
    private int rowCount = 1;
    
    private View.OnClickListener clickListener; 
    private View.OnLongClickListener longClickListener; 
	final RecentUsedAppListView listView;
	
	public RecentUsedAppAdapter(RecentUsedAppListView listView, Context context, List items) {

        this.listView = listView; 
	    this.context = context;
        this.items = items;

        layoutManager = new GridLayoutManager(this.context, spanCount);
        inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Items must be AppInfo objects, since onBindViewHolder casts each one.
	 */
	public void setData(List<Object> items, int numColumns, int numRows) {
		this.items = items;

		if (numColumns > 0) {
            spanCount = numColumns;
            layoutManager.setSpanCount(numColumns);
        }

        if (numRows > 0) {
        	rowCount = numRows;
        }

        notifyDataSetChanged();
	}
	
	public void setItemClickListener(View.OnClickListener listener) {
		clickListener = listener;
		notifyDataSetChanged();
	}

	public void setItemLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
		notifyDataSetChanged();
	}

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View itemView = LayoutInflater.from(parent.getContext())
	      .inflate(R.layout.search_row_recent, parent, false);
		
	  	return new AppViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {
        // The height stays 0 until the RecyclerView has been measured. While it is 0, the cell
        // keeps its inflated layout params and the next bind tries again; once nonzero it is never
        // re-read.
        if (cachedHeight == 0) cachedHeight = listView.recyclerView.getMeasuredHeight();
        if (cachedHeight != 0) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, cachedHeight);
            holder.rowView.setLayoutParams(lp);
        }

		SearchIconView rowIcon = (SearchIconView) holder.rowView.findViewById(R.id.recent_icon);
		// Cells past the end of the item list show no app and start nothing.
		if (items != null && position < items.size()) {
	        	AppInfo item = (AppInfo) items.get(position); // we cast to our own type here
	        	
                // setup view
                rowIcon.setAppInfo(item);

                // pack data object in view tag
                holder.rowView.setTag(item);
		} else {
			rowIcon.setImageDrawable(null);
			rowIcon.setTag(null);
			// A null tag makes RecentUsedAppContainer.onClick ignore an empty cell, because it
			// acts only on AppInfo tags.
			holder.rowView.setTag(null);
		}
        holder.rowView.setClickable(true);
        holder.rowView.setOnClickListener(clickListener);
        holder.rowView.setOnLongClickListener(longClickListener);
	}

	@Override
	public int getItemCount() {
		// The count ignores the item list: 5 columns and 1 row always give 5 cells, even with 2
		// items.
		return rowCount * spanCount;
	}

}
