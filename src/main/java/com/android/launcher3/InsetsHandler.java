package com.android.launcher3;

import android.graphics.Rect;

/**
 * A view that keeps its content clear of the system bars.
 */
public interface InsetsHandler {
    void setInsets(Rect insets);
}
