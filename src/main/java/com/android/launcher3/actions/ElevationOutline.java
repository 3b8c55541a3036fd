/*
 * Gives a view a rounded-rectangle outline that leaves out its bottom padding, and sets its
 * elevation between a start and an end value by a stored progress.
 */
package com.android.launcher3.actions;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded outline above a bottom padding whose elevation moves from a start to an end value.
 */
class ElevationOutline extends ViewOutlineProvider {

    private final int radius;
    private final int paddingBottom;
    private final float startElevation;
    private final float endElevation;
    private float progress;

    ElevationOutline(int radius, int paddingBottom, float startElevation, float endElevation) {
        this.radius = radius;
        this.paddingBottom = paddingBottom;
        this.startElevation = startElevation;
        this.endElevation = endElevation;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() - paddingBottom, radius);
        // Progress 0 gives the start elevation and 1 gives the end, e.g. from 2 to 8 at 0.5 gives
        // 5; setProgress only stores the value, so the change shows on the next outline pass.
        view.setElevation(startElevation + (endElevation - startElevation) * progress);
    }
}
