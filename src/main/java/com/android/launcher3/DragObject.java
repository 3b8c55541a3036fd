package com.android.launcher3;

/**
 * What is being dragged.
 */
public class DragObject {

    public DragView dragView;
}
