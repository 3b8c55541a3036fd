/*
 * Shows queued ToastOverlay views one at a time in overlay windows, moving each through display,
 * hold and exit on a single Handler. enqueue appends to the queue and dispatchNext looks at the
 * head: if it is not showing and has no DISPLAY pending, a DISPLAY message is posted, otherwise a
 * later recheck is scheduled. display adds the view to the window if needed, starts its enter
 * animation and posts HIDE after the overlay's duration. hide starts the exit animation, removes
 * the head from the queue and posts DISPATCH_NEXT once the exit animation's time has passed.
 */
package com.android.launcher3.support.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Built with Handler's no-argument constructor, so it binds to the Looper of whichever thread
 * first calls getInstance; that thread must have a Looper, and all messages run on it.
 */
public class OverlayManager extends Handler {
    private static final int DISPATCH_NEXT = 1;
    private static final int DISPLAY = 2;
    private static final int HIDE = 3;

    private static OverlayManager instance;

    /**
     * The head is the overlay being shown or waiting to be; it leaves the queue in hide, or in
     * dispatchNext when its context is null.
     */
    private Queue<ToastOverlay> queue;


    private OverlayManager() {
        queue = new LinkedList<>();
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    synchronized static OverlayManager getInstance() {
        if (instance == null)
            instance = new OverlayManager();
        return instance;
    }

    void enqueue(ToastOverlay toastOverlay) {
        queue.add(toastOverlay);
        dispatchNext();
    }

    private void dispatchNext() {
        if (!queue.isEmpty()) {
            // peek leaves the head in place, so repeated rechecks see the same overlay until hide
            // polls it.
            ToastOverlay toastOverlay = queue.peek();
            Animation enterAnimation = toastOverlay.getEnterAnimation();
            Animation exitAnimation = toastOverlay.getExitAnimation();
            // Missing animations fall back to the platform fade-in and fade-out, used here only to
            // work out the recheck delay.
            if (enterAnimation == null)
                enterAnimation = AnimationUtils.loadAnimation(toastOverlay.getContext(), android.R.anim.fade_in);
            if (exitAnimation == null)
                exitAnimation = AnimationUtils.loadAnimation(toastOverlay.getContext(), android.R.anim.fade_out);
            if (toastOverlay.getContext() == null) {
                queue.poll();
            }
            // If the head is neither on screen nor waiting to be displayed, it is displayed now.
            // Otherwise the check is repeated after its whole cycle. For example, 200 ms enter +
            // 3000 ms hold + 200 ms exit gives 3400 ms.
            if (!toastOverlay.isShowing() && !hasMessages(DISPLAY, toastOverlay)) {
                Message display = obtainMessage(DISPLAY);
                display.obj = toastOverlay;
                sendMessage(display);
            } else {
                Message hide = obtainMessage(DISPATCH_NEXT);
                long accumulateDuration = enterAnimation.getDuration() + toastOverlay.getDurationMs();
                sendMessageDelayed(hide, accumulateDuration + exitAnimation.getDuration());
            }
        }
    }

    private void hide(ToastOverlay toastOverlay) {
        View view = toastOverlay.getView();
        Animation exitAnimation = toastOverlay.getExitAnimation();
        if (exitAnimation == null)
            exitAnimation = AnimationUtils.loadAnimation(toastOverlay.getContext(),
                    android.R.anim.fade_out);
        // The listener removes the window once the exit animation ends, so the view stays on
        // screen while it fades.
        exitAnimation.setAnimationListener(new OverlayAnimationListener(toastOverlay));
        // Only the wrapped child is animated; the FrameLayout that makeOverlay adds as the window
        // root stays in place.
        if (view instanceof FrameLayout){
            ((FrameLayout)view).getChildAt(0).startAnimation(exitAnimation);
        }
        // Removing the head now lets the delayed DISPATCH_NEXT move on to the next overlay once
        // the exit time has passed.
        queue.poll();
        sendMessageDelayed(obtainMessage(DISPATCH_NEXT), exitAnimation.getDuration());
    }

    private void display(ToastOverlay toastOverlay) {
        View view = toastOverlay.getView();
        // A view that is still attached is reused without adding it again, since adding an
        // attached view to a WindowManager throws.
        if (view.getParent() == null) {
            WindowManager windowManager = (WindowManager) view.getContext().
                    getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams
                    (
                            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                            PixelFormat.TRANSLUCENT
                    );

            lp.gravity = Gravity.TOP | Gravity.LEFT;

            WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
            // Needs the overlay (system alert window) permission; from API 26 only the application
            // overlay type is allowed. NOT_TOUCHABLE lets touches pass through to the screen underneath.
            layoutParam.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            layoutParam.format = PixelFormat.RGBA_8888;
            layoutParam.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowManager.addView(view, layoutParam);
        }
        Animation enterAnimation = toastOverlay.getEnterAnimation();
        if (enterAnimation == null)
            enterAnimation = AnimationUtils.loadAnimation(toastOverlay.getContext(), android.R.anim.fade_in);
        if (view instanceof FrameLayout){
            ((FrameLayout)view).getChildAt(0).startAnimation(enterAnimation);
        }
        // Visibility is restored because OverlayAnimationListener sets the view to GONE at the end
        // of each exit.
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
        Message hide = obtainMessage(HIDE);
        hide.obj = toastOverlay;
        // HIDE is timed from the start of the enter animation, so the fade-in takes part of
        // durationMs; 3000 ms with a 200 ms fade-in leaves 2800 ms fully shown.
        sendMessageDelayed(hide, toastOverlay.getDurationMs());
    }

    @Override
    public void handleMessage(Message msg) {
        // DISPLAY and HIDE carry their overlay in msg.obj; DISPATCH_NEXT reads the current queue
        // head instead.
        switch (msg.what) {
            case DISPATCH_NEXT:
                dispatchNext();
                break;
            case DISPLAY:
                display((ToastOverlay) msg.obj);
                break;
            case HIDE:
                hide((ToastOverlay) msg.obj);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
