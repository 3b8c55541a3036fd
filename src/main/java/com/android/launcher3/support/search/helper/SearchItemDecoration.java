/*
 * Paints a band of fixed pixel height under each row of a RecyclerView. getItemOffsets reserves
 * that height below every item, and onDraw fills exactly that reserved strip, so both must use the
 * same height.
 */
package com.android.launcher3.support.search.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line of the given height in pixels under each row of a list.
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;

    private final Paint paint = new Paint();

    public SearchItemDecoration(Context context, int height) {
        this.height = height;
        // The paint's color is set once here and reused for every band.
        paint.setColor(0x19ffffff);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the gap follows every row, the last one included.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are visited, so only on-screen rows get a band.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The band spans the child's own left and right and starts at its bottom edge, filling
            // the gap reserved above.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
