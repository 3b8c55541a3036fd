/*
 * Base for each boost piece: it owns one ValueAnimator running from 0 to 1, 400 ms unless a
 * subclass changes it, and on every frame passes the value to onProgress and invalidates the
 * owning view so draw paints the new state. The owning view plays getAnimator in its set and calls
 * draw from onDraw.
 */
package com.android.launcher3.boost.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;

public abstract class BoostAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator = new ValueAnimator();
    private BoostAnimationView view;
    private long duration = 400;
    private long delay;

    BoostAnimator(BoostAnimationView view) {
        this.view = view;
        animator.setFloatValues(0, 1);
        animator.addUpdateListener(this);
        animator.setDuration(duration);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        onProgress(percent);
        view.invalidate();
    }

    protected abstract void onProgress(float percent);

    public abstract void draw(Canvas canvas);

    public Animator getAnimator() {
        return animator;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(this.duration);
    }

    /**
     * Not final, so subclasses can derive extra timing from the delay, as RepeatLeafAnimation
     * does.
     */
    public void setStartDelay(long startOffset) {
        this.delay = startOffset;
        animator.setStartDelay(this.delay);
    }

    public final void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public final BoostAnimationView getView() {
        return view;
    }
}
