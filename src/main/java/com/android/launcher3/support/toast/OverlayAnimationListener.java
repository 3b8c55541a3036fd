/*
 * Serves as the exit-animation listener that OverlayManager.hide attaches: when the animation ends
 * it hides the overlay's view and removes it from the window manager at once, so the window goes
 * away together with the fade.
 */
package com.android.launcher3.support.toast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class OverlayAnimationListener implements Animation.AnimationListener {

    private ToastOverlay overlay;

    OverlayAnimationListener(ToastOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!overlay.isAddedToWindow()){
            overlay.getView().setVisibility(View.GONE);
        }
        View view = overlay.getView();
        // Uses the application context's WindowManager, the same one display used to add the view.
        WindowManager windowManager = (WindowManager) view.getContext().
                getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        view.setVisibility(View.GONE);
        windowManager.removeViewImmediate(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
