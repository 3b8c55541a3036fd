package com.android.launcher3;

import android.graphics.PointF;
import android.view.View;

/**
 * What is being dragged, and where, in the drag layer's coordinates.
 */
public class DragObject {

    public DragView dragView;
    public ItemInfo dragInfo;
    public View view;
    public int x;
    public int y;
    // Of the finger at the drop, in pixels a second.
    public PointF velocity;
    // Set by a listener that animates dragView on and removes it when done.
    public boolean deferDragViewCleanup;
}
