/*
 * Tags itself "recent_used_app_list" so RecentUsedAppContainer can find it. It wraps a full-size
 * RecyclerView driven by a RecentUsedAppAdapter and that adapter's GridLayoutManager, and forwards
 * item data and listeners to the adapter.
 */
package com.android.launcher3.support.recentused.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class RecentUsedAppListView extends LinearLayout {

	RecyclerView recyclerView; 
	private RecentUsedAppAdapter adapter;
	private Context context;

    public RecentUsedAppListView(Context context) {
        super(context);

        this.context = context;
        setupRecyclerView();
    }

    public RecentUsedAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        // set container tag
        setTag("recent_used_app_list");

        recyclerView = new RecyclerView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(lp);

		addView(recyclerView);
		setGravity(Gravity.CENTER);
		
		// The adapter starts with no items but still reports one row of four cells, each bound as
		// empty.
		adapter = new RecentUsedAppAdapter(this, this.context, null); 
		
	    RecyclerView.LayoutManager mLayoutManager = 
	    	adapter.getLayoutManager();
	    recyclerView.setLayoutManager(mLayoutManager); 
	    
	    recyclerView.setAdapter(adapter); 
	    
        recyclerView.setClickable(true);
	}
	
	public void setData(List<Object> items, int numColumns, int numRows) {
		adapter.setData(items, numColumns, numRows); 

		// The adapter is updated first; a null or empty list then hides the RecyclerView while
		// keeping its space, since INVISIBLE still takes part in layout.
		if (items == null || items.isEmpty()) {
			recyclerView.setVisibility(View.INVISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
	
    public void setItemClickListener(OnClickListener l) {
    	adapter.setItemClickListener(l);
    }

    public void setItemLongClickListener(OnLongClickListener l) {
    	adapter.setItemLongClickListener(l);
    }
    
}
