package com.android.launcher3.theme.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;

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
        // bar all become GONE.
        if (alpha == 0.0f) {
            this.activity.toolbarView.setVisibility(View.GONE);
            this.activity.cursorView.setVisibility(View.GONE);
            this.activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
