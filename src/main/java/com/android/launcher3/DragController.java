/*
 * Drags a picture of an item. startDrag draws the pressed view into a bitmap, adds that picture to
 * the drag layer and hides the view. While isDragging is true the drag layer feeds onMove and
 * onDrop from touch events. onDrop shows the view again, tells every listener the final position
 * and velocity, and removes the picture unless a listener deferred it. The one DragObject is the
 * shared state, and a new startDrag replaces it.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Moves a picture of a long-pressed item with the finger and tells the listeners where it is dropped.
 */
public class DragController {

    /**
     * Told where a dragged item is dropped.
     */
    public interface DragListener {
        void onDrop(DragObject dragObject);
    }

    private final DragLayer dragLayer;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private DragObject dragObject;
    private final Rect rect = new Rect();

    DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
        dragLayer.setDragController(this);
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Starts dragging the view of an item; the view is hidden until the drop.
     */
    void startDrag(View view) {
        // At least 1 by 1, so a view with no size yet still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragObject = new DragObject();
        dragObject.dragView = new DragView(view.getContext(), bitmap);
        // The view's tag must be an ItemInfo, or this cast fails.
        dragObject.dragInfo = (ItemInfo) view.getTag();
        dragObject.view = view;
        dragLayer.getDescendantRect(view, rect);
        dragLayer.addView(dragObject.dragView);
        dragLayer.setAnimatedView(dragObject.dragView);
        // Puts the picture's centre on the view's centre, in drag-layer coordinates.
        onMove(rect.centerX(), rect.centerY());
        view.setVisibility(View.INVISIBLE);
    }

    void onMove(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        dragObject.dragView.setTranslationX(x - dragObject.view.getWidth() / 2f);
        dragObject.dragView.setTranslationY(y - dragObject.view.getHeight() / 2f);
    }

    void onDrop(int x, int y, PointF velocity) {
        DragObject dropped = dragObject;
        // Cleared before the listeners run, so the layer has already stopped intercepting when
        // they are told.
        dragObject = null;
        dropped.x = x;
        dropped.y = y;
        dropped.velocity = velocity;
        dropped.view.setVisibility(View.VISIBLE);
        // Runs over a copy, so a listener can add or remove listeners while it is being told.
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDrop(dropped);
        }
        if (!dropped.deferDragViewCleanup) {
            removeDragView(dropped.dragView);
        }
    }

    void removeDragView(DragView dragView) {
        dragLayer.removeView(dragView);
        dragLayer.setAnimatedView(null);
    }
}
