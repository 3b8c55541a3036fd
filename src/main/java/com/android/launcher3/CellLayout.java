/*
 * Lays out a grid of countX by countY cells and keeps its items in one
 * ShortcutsAndWidgetsContainer child that fills the padded area. The cell size is either fixed by
 * setCellDimensions or, when the width given there is negative, worked out again on each measure
 * from the space left after the gaps. Adding, moving and removing items all go to that container,
 * and callers place items through the cellX, cellY and spans in LayoutParams. addViewToCellLayout
 * refuses any span that would leave the grid.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A grid of cells; its items stand in its only child, a ShortcutsAndWidgetsContainer.
 */
public class CellLayout extends ViewGroup {

    int countX;
    int countY;
    // A negative size means the cells share the measured size.
    int cellWidth = -1;
    int cellHeight = -1;
    /**
     * True once a non-negative width is set; onMeasure then keeps the given cell size instead of
     * sharing out the measured space.
     */
    private boolean fixedCellSize;
    int widthGap;
    int heightGap;
    boolean invertIfRtl;
    private final ShortcutsAndWidgetsContainer shortcutsAndWidgets;

    public CellLayout(Context context) {
        super(context);
        // The container is the only direct child, and removeView and removeAllViews are sent to
        // it, so it is never removed itself.
        shortcutsAndWidgets = new ShortcutsAndWidgetsContainer(context, this);
        addView(shortcutsAndWidgets);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    public void setCellGaps(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    public void setCellDimensions(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        fixedCellSize = width >= 0;
        requestLayout();
    }

    public void setInvertIfRtl(boolean invert) {
        invertIfRtl = invert;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutsAndWidgetsContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    public View getChildAt(int x, int y) {
        return shortcutsAndWidgets.getChildAt(x, y);
    }

    /**
     * Adds the child at its cell; a cell outside the grid adds nothing and returns false.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // Example: on a 4 by 4 grid, cellX 3 with cellHSpan 2 reaches 5, past countX, so the child
        // is refused.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > countX
                || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        shortcutsAndWidgets.addView(child, index, params);
        return true;
    }

    /**
     * Moves a child of this layout to another cell; returns false for a view that is not one.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != shortcutsAndWidgets) {
            return false;
        }
        // Only the cell in the params changes; the container's next layout puts the view there.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.cellX = cellX;
        lp.cellY = cellY;
        shortcutsAndWidgets.requestLayout();
        return true;
    }

    /**
     * Puts in result the cell whose span of spanX by spanY cells lies nearest to the pixel x, y.
     */
    public void findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        // Integer division turns the pixel into a cell index, which is then clamped so the whole
        // span fits. Example: cells 100 wide with gaps of 10 and no padding make x 250 give 250 /
        // 110 = 2; for spanX 3 on 4 columns that is clamped to 1.
        int x = (pixelX - getPaddingLeft()) / (cellWidth + widthGap);
        int y = (pixelY - getPaddingTop()) / (cellHeight + heightGap);
        result[0] = Math.max(0, Math.min(x, countX - spanX));
        result[1] = Math.max(0, Math.min(y, countY - spanY));
    }

    public int getDesiredWidth() {
        // n cells have n - 1 gaps between them, and the max keeps a grid with no columns from
        // counting a negative gap.
        return getPaddingLeft() + getPaddingRight() + countX * cellWidth + Math.max(countX - 1, 0) * widthGap;
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + countY * cellHeight + Math.max(countY - 1, 0) * heightGap;
    }

    public DragLayer getDragLayer() {
        ViewParent parent = getParent();
        // Walks up the parents until it meets a DragLayer, so this layout must sit inside one.
        while (!(parent instanceof DragLayer)) {
            parent = parent.getParent();
        }
        return (DragLayer) parent;
    }

    @Override
    public void removeAllViews() {
        shortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        shortcutsAndWidgets.removeView(view);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Shares the padded space, less the gaps, evenly between cells, and drops any remainder of
        // the division. Example: width 1000, no padding, 4 columns and gaps of 20 give (1000 - 60)
        // / 4 = 235.
        if (!fixedCellSize && countX > 0 && countY > 0) {
            cellWidth = (width - getPaddingLeft() - getPaddingRight() - (countX - 1) * widthGap) / countX;
            cellHeight = (height - getPaddingTop() - getPaddingBottom() - (countY - 1) * heightGap) / countY;
        }
        // The container is measured at exactly the padded size, which is where onLayout places it.
        shortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout positions are relative to this view, hence r - l and b - t.
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /**
     * The cell and span of a child.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // Width and height match the parent; the cell fields carry the real placement.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
