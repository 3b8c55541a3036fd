/*
 * Reports a dragged knob's 0 to 1 ratio, and the drag's end.
 */
package com.android.launcher3.theme.ui.view;

public interface CursorListener {
    void onCursorMoved(float ratio);

    void onCursorReleased();

    void onCursorScrolled();
}
