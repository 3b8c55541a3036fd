/*
 * RecyclerView adapter that groups items into rows of getItemsPerRow and, in EMBED_RECYCLER mode,
 * adds one last position for an embedded footer view. Subclasses supply the layout manager, row
 * view types and holders for their own types.
 */
package com.android.launcher3.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    private LoadMode mode;
    private View embedView;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        return null;
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();

    protected int getItemsPerRow() {
        return 1;
    }

    public abstract int getRowViewType(int position);

    /**
     * Must be set before getItemCount or getItemViewType run, since both switch on it.
     */
    public void setMode(LoadMode mode) {
        this.mode = mode;
    }

    public void setEmbedView(View embedView) {
        this.embedView = embedView;
    }

    /**
     * Builds a holder only for footer type -2, wrapping the embedded view; any other type gives
     * null here.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        ItemViewHolder vh = null;
        switch (type) {
            case -2: // footer
                vh = new ItemViewHolder(this, embedView);
                break;
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 even in embed mode, so no footer row is shown then.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        int count = items.size();
        // 7 items at 3 per row give 3 rows; embed mode adds the footer for 4 positions, with the
        // footer at position 3.
        int listSize = count / getItemsPerRow() + (count % getItemsPerRow() == 0 ? 0 : 1);
        switch (mode) {
            case EMBED_RECYCLER:
                listSize += 1;//size plus 1 bcz embed footer in recyclerView
                break;
        }
        return listSize;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (mode) {
            case OVER_BOTTOM:
                type = getRowViewType(position);
                break;
            case EMBED_RECYCLER:
                if (position == getItemCount() - 1) {
                    // -2 marks the footer, so a row type of -2 from getRowViewType would be built
                    // as the footer; any other mode gives type 0.
                    type = -2;
                } else {
                    type = getRowViewType(position);
                }
                break;
        }
        return type;
    }

    public void appendItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getRowItems(int position) {
        int perRow = getItemsPerRow();
        if (perRow < 1) {
            throw new IllegalArgumentException("countPerItem must >= 1");
        }
        int size = items.size();
        int rowsCount = size / perRow + (size % perRow == 0 ? 0 : 1);
        int lastRowPos = rowsCount - 1;
        // With 7 items at 3 per row, row 1 covers [3, 6) and the last row, 2, covers [6, 7). The
        // result is a view of items, not a copy.
        int toIdx = position == lastRowPos ? size : (position + 1) * perRow;
        return items.subList(perRow * position, toIdx);
    }
}
