/*
 * Places the items of a cell grid. onMeasure sizes each child exactly to the cells it spans, and
 * onLayout puts it at its cell's offset, mirrored along the row when the CellLayout asks for that
 * in right-to-left layouts. getChildAt(x, y) finds the child that covers a cell. Cell sizes, gaps
 * and the column count all come from the CellLayout given at construction.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the items of a CellLayout in their cells.
 */
public class ShortcutsAndWidgetsContainer extends ViewGroup {

    private final CellLayout cellLayout;

    ShortcutsAndWidgetsContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    /**
     * Returns the child that covers cell x, y, or null.
     */
    public View getChildAt(int x, int y) {
        // Scans in child order, so where spans overlap the earliest child wins; a cell that no
        // span covers gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public boolean isRtlLayout() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.measure(
                    MeasureSpec.makeMeasureSpec(spanSize(lp.cellHSpan, cellLayout.cellWidth, cellLayout.widthGap), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(spanSize(lp.cellVSpan, cellLayout.cellHeight, cellLayout.heightGap), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private static int spanSize(int span, int cellSize, int gap) {
        // A span of n cells holds n cells and the n - 1 gaps between them, e.g. 2 cells of 100
        // with a gap of 10 give 210; a span of 0 would come out negative and is clamped to 0.
        return Math.max(span * cellSize + (span - 1) * gap, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean invert = cellLayout.invertIfRtl && isRtlLayout();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Mirrors the column, e.g. with 4 columns a one-cell item at column 0 lands at column
            // 3.
            int cellX = invert ? cellLayout.countX - lp.cellX - lp.cellHSpan : lp.cellX;
            int left = cellX * (cellLayout.cellWidth + cellLayout.widthGap);
            int top = lp.cellY * (cellLayout.cellHeight + cellLayout.heightGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
