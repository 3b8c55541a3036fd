package com.android.launcher3.widget.custom;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps around the cells of a grid: between cells and at its edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int gap;

    /** The span count is the grid layout manager's. */
    public GridSpacingDecoration(int gap) {
        this(0, gap);
    }

    public GridSpacingDecoration(int spanCount, int gap) {
        this.spanCount = spanCount;
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount > 0 ? spanCount : ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spans;
        outRect.left = gap - column * gap / spans;
        outRect.right = (column + 1) * gap / spans;
        outRect.top = position < spans ? gap : 0;
        outRect.bottom = gap;
    }
}
