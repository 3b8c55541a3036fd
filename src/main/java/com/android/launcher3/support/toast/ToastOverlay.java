/*
 * Holds one overlay's content view, display time and enter and exit animations, and hands itself
 * to the OverlayManager singleton when shown. The makeOverlay factories wrap the caller's view in
 * a new FrameLayout, mark it as added to a window and load the given animation resources,
 * defaulting to 3000 ms and platform fades.
 */
package com.android.launcher3.support.toast;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class ToastOverlay {
    private final Context context;
    private View view;
    /**
     * Milliseconds between the start of display and the hide step; 3000 unless makeOverlay sets
     * it.
     */
    private int durationMs = 3000;
    private boolean addedToWindow;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public ToastOverlay(Context context) {
        this.context = context;
    }

    public static ToastOverlay makeOverlay(Context context,View view){
        return makeOverlay(context,view,3000l);
    }

    public static ToastOverlay makeOverlay(Context context,View view,long durationMs){
        return makeOverlay(context,view,durationMs,android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public static ToastOverlay makeOverlay(Context context,View view,long durationMs,int enterAnimId,int exitAnimId){
        ToastOverlay result = new ToastOverlay(context);
        // The wrapper is the view added to the window, while OverlayManager animates its first
        // child, which is the caller's view.
        FrameLayout viewParent = new FrameLayout(context);
        viewParent.addView(view);
        result.view = viewParent;
        // Narrowed to int, so values above Integer.MAX_VALUE wrap around.
        result.durationMs = (int) durationMs;
        result.addedToWindow = true;
        result.setEnterAnimation(AnimationUtils.loadAnimation(context,enterAnimId));
        result.setExitAnimation(AnimationUtils.loadAnimation(context,exitAnimId));
        return result;
    }

    public void show(){
        OverlayManager.getInstance().enqueue(this);
    }

    public boolean isShowing(){
        // For window-added overlays, showing means the view currently has a parent; otherwise its
        // visibility decides.
        if (addedToWindow){
            return view != null && view.getParent() != null;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public boolean isAddedToWindow() {
        return addedToWindow;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public void setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public void setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
    }
}
