package com.android.launcher3.actions;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.android.launcher3.DragLayer;
import com.android.launcher3.DragObject;
import com.android.launcher3.DragView;

/*
 * Fling animation of a dragged view: it moves along a parabolic path while fading out.
 */
public class FlingAnimator implements ValueAnimator.AnimatorUpdateListener {

    protected final DragLayer dragLayer;
    protected final DragObject dragItem;
    protected final TimeInterpolator interpolator;
    protected final Rect targetRect;
    protected final Rect startRect;
    protected final int duration;
    protected final float velocityX, velocityY;
    protected float accelX, accelY;
    protected final float cutoffFraction;

    public FlingAnimator(DragObject dragItem, PointF velocity, Rect targetRect, DragLayer dragLayer) {
        this.interpolator = new DecelerateInterpolator(0.75f);
        this.dragItem = dragItem;
        // initial velocity in pixels/ms
        velocityX = velocity.x / 1000;
        velocityY = velocity.y / 1000;
        this.targetRect = targetRect;
        this.dragLayer = dragLayer;
        startRect = new Rect();
        // Fetch the current window frame of the dragged view
        dragLayer.getDescendantRect(dragItem.dragView, startRect);
        // We need to account for the scale of the dragged view
        // contained in the view frame that we just calculated.
        final float initialDragViewScale = dragItem.dragView.getScaleX();
        // Undoes the drag view's scale about its centre. Scale 1.2 and width 100 give an offset of
        // 10, moving left and right 10 px inward.
        final float dragViewScaleOffset = (initialDragViewScale - 1f)
                * dragItem.dragView.getMeasuredWidth() / 2;
        final float dragViewScaleOffsetY = (initialDragViewScale - 1f)
                * dragItem.dragView.getMeasuredHeight() / 2;
        startRect.left += dragViewScaleOffset;
        startRect.right -= dragViewScaleOffset;
        startRect.top += dragViewScaleOffsetY;
        startRect.bottom -= dragViewScaleOffsetY;
        duration = computeDuration();
        // The last 300 ms are a tail after the path ends. A duration of 333 gives a cutoff of
        // 333/633, about 0.53.
        cutoffFraction = (float) duration / (duration + 300);
    }

    /**
     * Compute the duration of the animation. Given a start position with an initial velocity,
     * we need to compute when the velocity brings us to the exit area (i.e. the runtime).
     */
    protected int computeDuration() {
        float y = -startRect.bottom; // starting position
        // Solves velocityY*t + accelY*t²/2 = -startRect.bottom with accelY 0.5. D is the
        // discriminant velocityY² - 2*accelY*bottom.
        float D = velocityY * velocityY + 2 * y * 0.5f;

        if (D >= 0) {
            accelY = 0.5f;
        } else {
            // There is no real solution. We choose the curve that minimises the duration
            // and set D=0 so as to have only one solution.
            accelY = velocityY * velocityY / (-y * 2);
            D = 0;
        }
        double t = (-velocityY - Math.sqrt(D)) / accelY; // contains the runtime

        // Using that runtime, solve for the acceleration in the x-direction
        accelX = (float) ((-startRect.exactCenterX() + targetRect.exactCenterX() - velocityX * t) * 2.0 / (t * t));

        return (int) Math.round(t);
    }

    public final int getTotalDuration() {
        return duration + 300;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float fraction = valueAnimator.getAnimatedFraction();
        // Past the cutoff the position stays at the path's end and alpha is 0, since the
        // interpolation of 1 is 1.
        final float t = (fraction > cutoffFraction) ? 1f : fraction / cutoffFraction;

        final DragView view = (DragView) dragLayer.getAnimatedView();
        final float time = t * duration;
        view.setTranslationX(velocityX * time + startRect.left + (accelX * time * time) / 2);
        view.setTranslationY(velocityY * time + startRect.top + (accelY * time * time) / 2);
        final float invT = 1 - interpolator.getInterpolation(t);
        view.setAlpha(invT);
    }

}
