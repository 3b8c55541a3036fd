/*
 * Puts a view into the animated-outline state for the length of an animation. At start it installs
 * the shared ElevationOutline and clips to it; at end it restores the stored provider, stops
 * clipping and resets translationZ to zero.
 */
package com.android.launcher3.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewOutlineProvider;

final class ElevationListener extends AnimatorListenerAdapter {

    final View view;
    final ElevationOutline outline;
    final float elevation;
    final ViewOutlineProvider provider;

    ElevationListener(View view, ElevationOutline outline, float elevation, ViewOutlineProvider provider) {
        this.view = view;
        this.outline = outline;
        this.elevation = elevation;
        this.provider = provider;
    }

    public void onAnimationStart(Animator animator) {
        this.view.setOutlineProvider(this.outline);
        this.view.setClipToOutline(true);
        // Z is elevation plus translationZ, so the view's Z becomes zero during the animation:
        // elevation 8 with translationZ -8 gives 0.
        this.view.setTranslationZ(-this.elevation);
    }

    public void onAnimationEnd(Animator animator) {
        this.view.setOutlineProvider(this.provider);
        this.view.setClipToOutline(false);
        this.view.setTranslationZ(0.0F);
    }
}
