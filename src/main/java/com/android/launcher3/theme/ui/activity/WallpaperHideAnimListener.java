package com.android.launcher3.theme.ui.activity;

import android.animation.ValueAnimator;

class WallpaperHideAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final WallpaperDetailActivity activity;

    WallpaperHideAnimListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.activity.toolbarView.setAlpha(alpha);
        this.activity.cursorView.setAlpha(alpha);
        this.activity.bottomBar.setAlpha(alpha);
        // Needs the final frame to be exactly 0.0f. Then the toolbar, the cursor and the bottom
        // bar all become GONE (8).
        if (alpha == 0.0f) {
            this.activity.toolbarView.setVisibility(8);
            this.activity.cursorView.setVisibility(8);
            this.activity.bottomBar.setVisibility(8);
        }
    }
}
