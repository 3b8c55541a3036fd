/*
 * Maps the swing animator's 0–1 value onto the leaf angle 60–70, so 0.5 gives 65, and redraws the
 * view; values outside that range are ignored.
 */
package com.android.launcher3.boost.animation;

import android.animation.ValueAnimator;

class RepeatLeafUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RepeatLeafAnimation owner;

    RepeatLeafUpdateListener(RepeatLeafAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        if (percent > 1 || percent < 0) return;
        float angle = 60 + percent * 10;
        owner.setAngle(angle);
        owner.getView().invalidate();
    }

}
