package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.transformer.BitmapTile;

import java.util.Map;

/**
 * The root of the launcher window: holds the screens and draws what moves above them.
 */
public class DragLayer extends FrameLayout {

    private Map<View, BitmapTile[][]> drawBitmaps;
    private View animatedView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDrawBitmaps(Map<View, BitmapTile[][]> bitmaps) {
        drawBitmaps = bitmaps;
        invalidate();
    }

    /**
     * Sets rect to the bounds of a descendant in this layer's coordinates and returns its scale.
     */
    public float getDescendantRect(View descendant, Rect rect) {
        float[] point = {0, 0};
        float scale = 1f;
        for (View view = descendant; view != this; ) {
            view.getMatrix().mapPoints(point);
            scale *= view.getScaleX();
            point[0] += view.getLeft();
            point[1] += view.getTop();
            view = (View) view.getParent();
            point[0] -= view.getScrollX();
            point[1] -= view.getScrollY();
        }
        rect.set(Math.round(point[0]), Math.round(point[1]),
                Math.round(point[0] + descendant.getMeasuredWidth() * scale),
                Math.round(point[1] + descendant.getMeasuredHeight() * scale));
        return scale;
    }

    public View getAnimatedView() {
        return animatedView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawBitmaps != null) {
            for (BitmapTile[][] tiles : drawBitmaps.values()) {
                for (BitmapTile[] column : tiles) {
                    for (BitmapTile tile : column) {
                        if (tile.bitmap != null) {
                            canvas.drawBitmap(tile.bitmap, tile.offsetX, tile.offsetY, null);
                        }
                    }
                }
            }
        }
    }
}
