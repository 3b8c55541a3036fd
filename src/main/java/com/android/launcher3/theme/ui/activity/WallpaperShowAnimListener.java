package com.android.launcher3.theme.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;

class WallpaperShowAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final WallpaperDetailActivity activity;

    WallpaperShowAnimListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Every frame applies one alpha to all three views and marks them VISIBLE, so they appear
     * from the first frame of the fade.
     */
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.activity.toolbarView.setAlpha(alpha);
        this.activity.cursorView.setAlpha(alpha);
        this.activity.bottomBar.setAlpha(alpha);
        this.activity.toolbarView.setVisibility(View.VISIBLE);
        this.activity.cursorView.setVisibility(View.VISIBLE);
        this.activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
