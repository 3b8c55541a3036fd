/*
 * On every animation frame, passes the animated fraction to the shared ElevationOutline and asks
 * the view to rebuild its outline. When LauncherFlags.OUTLINE_INVALIDATES_VIEW is false, it also
 * invalidates the view so the new outline gets drawn.
 */
package com.android.launcher3.actions;

import android.animation.ValueAnimator;
import android.view.View;

import com.android.launcher3.LauncherFlags;

final class OutlineUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ElevationOutline outline;
    final View view;

    OutlineUpdateListener(ElevationOutline outline, View view) {
        this.outline = outline;
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator2) {
        float fraction = valueAnimator2.getAnimatedFraction();
        this.outline.setProgress(fraction);
        this.view.invalidateOutline();
        if (!LauncherFlags.OUTLINE_INVALIDATES_VIEW) {
            this.view.invalidate();
        }

    }
}
