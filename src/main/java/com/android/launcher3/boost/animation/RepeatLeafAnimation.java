/*
 * Appearing-phase leaf: a second animator swings its angle between 60 and 70 over five passes,
 * while the base animation flies the leaf up and right past the view's edge, turning from 70 to 80
 * and scaling toward a resource ratio. Both animators come back in one set and start together.
 */
package com.android.launcher3.boost.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.android.launcher3.Launcher;
import com.android.launcher3.R;

public class RepeatLeafAnimation extends LeafAnimation {

    private ValueAnimator repeatAnimator = new ValueAnimator();
    private ValueAnimator.AnimatorUpdateListener repeatListener = new RepeatLeafUpdateListener(this);

    RepeatLeafAnimation(BoostAnimationView view, Rect rect) {
        super(view, rect, 70f, 80f, 1f, view.getResources().
                        getInteger(R.integer.boost_icon_return_ratio) / 100f,
                1, -1, computeShift(view, rect));

        initRepeatAnimator();
    }

    private static int computeShift(BoostAnimationView view, Rect rect) {
        int w = view.getMeasuredWidth();
        if (w == 0) {
            w = ((Launcher) view.getContext()).getDeviceProfile().widthPx;
        }
        // The distance is the gap from the rectangle's left edge to the view's right edge, with
        // the device width used before layout.
        int shift = w - rect.right;
        return shift + rect.width();
    }

    private void initRepeatAnimator() {
        repeatAnimator.setFloatValues(0, 1);
        repeatAnimator.addUpdateListener(repeatListener);
        repeatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        repeatAnimator.setRepeatCount(4);
    }

    @Override
    public void setStartDelay(long startOffset) {
        super.setStartDelay(startOffset);
        // Each swing pass lasts a quarter of the start delay; with 800 ms that is 200 ms, so five
        // passes take 1000 ms and overlap the first 200 ms of the main animation.
        repeatAnimator.setDuration(startOffset / 4);
    }

    @Override
    public Animator getAnimator() {
        AnimatorSet set = new AnimatorSet();
        Animator animator = super.getAnimator();
        set.play(repeatAnimator);
        set.play(animator);
        return set;
    }


}
