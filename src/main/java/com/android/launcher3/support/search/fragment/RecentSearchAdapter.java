/*
 * Lays out the saved search history as a vertical one-column grid: one row per query, followed by
 * a single clear row whenever any history exists. Rows read SearchHistoryManager's list on every
 * count and bind, so they show whatever the manager last loaded. Taps on a query row and on the
 * clear button go to the listeners the fragment passes in. Each query row carries its
 * WebSearchHistory as the view tag, so one listener can tell the two apart.
 */
package com.android.launcher3.support.search.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.support.search.bean.WebSearchHistory;
import com.android.launcher3.support.search.helper.SearchHistoryManager;

/**
 * @Title RecentSearchAdapter
 * @Description Search history display adapter
 */
public class RecentSearchAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    private GridLayoutManager layoutManager;
    private Context context;
    private HistorySpanSizeLookup spanSizeLookup;
    private SearchHistoryManager historyManager;
    private View.OnClickListener clearClickListener = null;
    private View.OnClickListener itemClickListener = null;
    final RecentSearchFragment fragment;

    public RecentSearchAdapter(RecentSearchFragment fragment, Context context, SearchHistoryManager historyManager
            , View.OnClickListener clearClickListener
            , View.OnClickListener itemClickListener) {
    	this.fragment = fragment;
        this.context = context;
        this.historyManager = historyManager;
        spanSizeLookup = new HistorySpanSizeLookup(this);
        // One span, vertical and not reversed, so items stack from top to bottom.
        layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        this.clearClickListener = clearClickListener;
        this.itemClickListener = itemClickListener;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private static final int TYPEHEAD = 1;
    private static final int TYPEHIS = 2;
    private static final int TYPEDIVIDE = 3;
    private static final int TYPECLEAR = 4;

    /**
     * Builds the row for a view type, wrapping the inflated layout in a HistoryViewHolder.
     */
    public HistoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = null;
        switch (viewType) {
            case TYPEHEAD:
                View head = View.inflate(context, R.layout.recent_search_item_title_layout, null);
                holder = new HistoryViewHolder(this, head);
                break;
            case TYPEHIS:
                View history = View.inflate(context, R.layout.recent_search_item_history_layout, null);
                holder = new HistoryViewHolder(this, history);
                break;
            case TYPEDIVIDE:
                View view = new View(parent.getContext());
                view.setBackgroundColor(0x19ffffff);
                holder = new HistoryViewHolder(this, view);
                break;
            case TYPECLEAR:
                View clear = View.inflate(context, R.layout.recent_clear_item_layout, null);
                holder = new HistoryViewHolder(this, clear);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(HistoryViewHolder holder, int pos) {
        // History rows map straight to list indexes because they start at position 0; the clear
        // row comes after them.
        switch (getItemViewType(pos)) {
            case TYPEHEAD:
                holder.view.findViewById(R.id.tv_clear_his).setOnClickListener(clearClickListener);
                break;
            case TYPEHIS:
                WebSearchHistory history = historyManager.getHistories().get(pos);
                TextView txt = (TextView) holder.view.findViewById(R.id.tv_ht_item);
                txt.setText(history.getQuery());
                // The tag tells the shared click listener that a history row was tapped, and which
                // one.
                txt.setTag(history);
                txt.setOnClickListener(itemClickListener);
                break;
            case TYPECLEAR:
                holder.view.findViewById(R.id.tv_clear_all_his).setOnClickListener(clearClickListener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the clear row, so 3 histories give 4 items, while empty or missing
        // history gives 0 and hides the clear row as well.
        int count = 0;
        if (historyManager != null && historyManager.getHistories() != null) {
            count = historyManager.getHistories().size();
            if (count > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the clear row; with 4 items, positions 0 to 2 are history and
        // 3 is the clear row.
        return position == getItemCount() - 1 ? TYPECLEAR : TYPEHIS;
    }

}
