/*
 * The root of the launcher window, which also drives drags. While a drag is on it intercepts every
 * touch; moves update the dragged picture, and an up or a cancel ends the drag with the finger's
 * velocity. It passes the system-bar insets to each direct child that implements InsetsHandler,
 * and after drawing its children it paints the tiles given to setDrawBitmaps on top.
 * getDescendantRect maps a nested view into this layer's coordinates for drags and drops.
 * setDragController must be called before any touch arrives.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.android.launcher3.transformer.BitmapTile;

import java.util.Map;

/**
 * The root of the launcher window: holds the screens and draws what moves above them.
 */
public class DragLayer extends FrameLayout {

    private Map<View, BitmapTile[][]> drawBitmaps;
    private View animatedView;
    private DragController dragController;
    private VelocityTracker velocityTracker;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    void setDragController(DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging, every touch is taken from the children so that it reaches onTouchEvent
        // here.
        return dragController.isDragging() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragController.isDragging()) {
            return super.onTouchEvent(event);
        }
        // The tracker is made on the first drag event and released at the drop.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragController.onMove((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Units of 1000 give pixels per second, as DragObject.velocity expects.
            velocityTracker.computeCurrentVelocity(1000);
            PointF velocity = new PointF(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            velocityTracker.recycle();
            velocityTracker = null;
            // Uses the position of the up or cancel event, so a cancel also counts as a drop.
            dragController.onDrop((int) event.getX(), (int) event.getY(), velocity);
        }
        return true;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only the system window insets are passed on, as one Rect shared by every handling child.
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof InsetsHandler) {
                ((InsetsHandler) getChildAt(i)).setInsets(rect);
            }
        }
        return super.onApplyWindowInsets(insets);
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
        // Each step maps the point through the view's transform, adds the view's position in its
        // parent, then subtracts the parent's scroll. Only scaleX is collected, and it sizes both
        // width and height; for example, a view measured 100 wide at scale 0.5 gives a rect 50
        // wide.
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

    void setAnimatedView(View view) {
        animatedView = view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawBitmaps != null) {
            // Each entry is a grid of tiles drawn at their own offsets; a tile without a bitmap is
            // skipped.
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
