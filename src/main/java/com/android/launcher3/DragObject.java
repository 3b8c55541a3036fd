package com.android.launcher3;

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
}
