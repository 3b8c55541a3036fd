package com.android.launcher3;

import android.view.animation.Interpolator;

/**
 * Eases a fling out: fast at first, slowing to a stop.
 */
public class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
