/*
 * Builds a 0-to-1 ValueAnimator that animates a view's outline through one shared
 * ElevationOutline. ElevationListener puts that outline in place at start and restores the given
 * provider at end, while OutlineUpdateListener pushes each frame's fraction into the outline. The
 * caller starts the returned animator; nothing changes on the view until then.
 */
package com.android.launcher3.actions;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ElevationAnimator {

    /**
     * Uses ViewOutlineProvider.BACKGROUND as the provider restored when the animation ends.
     */
    public static ValueAnimator createElevationAnimator(View view, int radius, int paddingBottom, float startElevation, float endElevation) {
        return createElevationAnimator(view, radius, paddingBottom, startElevation, endElevation, ViewOutlineProvider.BACKGROUND);
    }

    public static ValueAnimator createElevationAnimator(View view, int radius, int paddingBottom, float startElevation, float endElevation, ViewOutlineProvider outlineProvider) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        ElevationOutline outline = new ElevationOutline(radius, paddingBottom, startElevation, endElevation);
        float originalElevation = view.getElevation();
        ElevationListener listener = new ElevationListener(view, outline, originalElevation, outlineProvider);
        animator.addListener(listener);
        OutlineUpdateListener listener2 = new OutlineUpdateListener(outline, view);
        animator.addUpdateListener(listener2);
        return animator;
    }
}
