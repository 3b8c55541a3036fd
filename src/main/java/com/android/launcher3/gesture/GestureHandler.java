/*
 * Recognises touch gestures and runs the Runnable bound to each one. A host passes MotionEvents to
 * onInterceptTouchEvent and onTouchEvent, and both share one state machine (NONE, STARTING, SWIPE,
 * PINCH), the down point and one VelocityTracker, so each stream must begin with ACTION_DOWN. A
 * one-finger vertical move past touch slop becomes a swipe, judged by fling velocity on release. A
 * second finger starts a pinch, judged on pointer-up by the change in finger distance or by
 * vertical speed. A plain tap can pair with an earlier tap to make a double tap. setAction binds
 * actions built by createAction, and release drops the bindings and recycles the tracker.
 */
package com.android.launcher3.gesture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.GestureTracker;

public class GestureHandler {

    /**
     * In the NONE state both entry points ignore every event except ACTION_DOWN.
     */
    private static final int NONE = -1;
    private static final int STARTING = 0;
    private static final int SWIPE = 1;
    private static final int PINCH = 2;
    private int gestureState = NONE;
    /**
     * Maps a gesture id to its action; an id with no entry, or with a null entry, does nothing
     * when recognised.
     */
    private SparseArray<Runnable> actions = new SparseArray<>();
    private float minFlingVelocity;
    private int touchSlop;
    private float maxFlingVelocity;
    private float doubleTapSlop;
    private int doubleTapTimeout;
    /**
     * The smallest change in two-finger distance, in pixels, that counts as a pinch; for example,
     * a touch slop of 24 px gives 192 px.
     */
    private int spanSlop;
    /**
     * -1 means there is no current down point; ACTION_DOWN sets it and resetGesture clears it.
     */
    private float downX = -1, downY = -1;

    /**
     * Created on the first event and shared by both entry points; resetGesture clears its samples
     * and release recycles it.
     */
    private VelocityTracker velocityTracker;
    /**
     * Finger distance when the second pointer went down; handleSpan compares the distance at
     * pointer-up against it.
     */
    private float startSpan;
    /**
     * Position and time of the last unpaired tap; -1 and 0 mean that no tap is pending.
     */
    private float lastTapX = -1, lastTapY = -1;
    private long lastTapTime;
    /**
     * Pointer id of the first finger, used to read that finger's Y velocity for a fling.
     */
    private int activePointerId = -1;
    /**
     * Last intercept decision, returned by isIntercepted; onTouchEvent changes it only through
     * resetGesture.
     */
    private boolean intercepted = false;

    /**
     * Reads the platform thresholds once, scaled for screen density: velocities in pixels per
     * second, slops in pixels, timeout in milliseconds.
     */
    public GestureHandler(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        // A pinch needs a span change well beyond the normal touch slop
        spanSlop = touchSlop * 8;
    }

    /**
     * Takes over the event stream by returning true when a second finger lands or a move counts as
     * a vertical swipe. Every event, even an ignored one, goes to the velocity tracker first, so
     * later fling checks see the full history.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        int action = event.getActionMasked();
        // When no gesture is in progress, only a fresh ACTION_DOWN can start one.
        if (action != MotionEvent.ACTION_DOWN && gestureState == NONE) {
            intercepted = false;
            return intercepted;
        }
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            gestureState = STARTING;
            activePointerId = event.getPointerId(0);
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A third finger ends the gesture; only a two-finger gesture can be a pinch.
            if (event.getPointerCount() > 2) {
                resetGesture();
            } else {
                beginSpan(event);
                intercepted = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Recomputed on every move, so a move that no longer passes the vertical test returns
            // false even after the state became SWIPE.
            intercepted = isVerticalSwipe(x, y);
            if (intercepted) {
                gestureState = SWIPE;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Here handleTap runs in any state other than NONE, while onTouchEvent calls it only
            // from STARTING.
            handleTap(x, y);
            resetGesture();
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            resetGesture();
        }
        return intercepted;
    }

    // Two taps close enough in time and space count as a double tap
    private void handleTap(float x, float y) {
        boolean actionTaken = false;
        long currentTime = System.currentTimeMillis();
        // A lastTapTime of 0 means no tap is pending. For example, with a 300 ms timeout, two taps
        // 200 ms apart and within the slop make a double tap.
        if (lastTapX != -1 && lastTapY != -1 && lastTapTime != 0
                && (currentTime - lastTapTime) < doubleTapTimeout
                && distance(lastTapX, lastTapY, x, y) <= doubleTapSlop) {
            triggerDoubleTap();
            // Clearing the pending tap stops a third quick tap from pairing with the second.
            lastTapX = -1;
            lastTapY = -1;
            lastTapTime = 0;
            actionTaken = true;
        }
        // An unpaired tap becomes the new first tap and replaces any older one.
        if (!actionTaken) {
            lastTapX = x;
            lastTapY = y;
            lastTapTime = currentTime;
        }
    }

    /**
     * Records the double tap with the tracker, then runs the bound action if there is one.
     */
    private void triggerDoubleTap() {
        GestureTracker.trackDoubleTap(LauncherApplication.getInstance());
        runAction(GestureConstants.DOUBLE_TAP);
    }

    /**
     * Switching to PINCH makes onTouchEvent skip its move handling, which acts only in STARTING.
     */
    private void beginSpan(MotionEvent event) {
        startSpan = currentSpan(event);
        gestureState = PINCH;
    }

    /**
     * Returns to NONE and clears the velocity samples but keeps the pending tap, so a double tap
     * can span two gesture streams.
     */
    private void resetGesture() {
        intercepted = false;
        // Not null here, because trackVelocity runs at the start of every path that reaches this
        // call.
        velocityTracker.clear();
        gestureState = NONE;
        downX = -1;
        downY = -1;
        activePointerId = -1;
    }

    /**
     * Returns -1 when fewer than two pointers remain, which handleSpan treats as no gesture;
     * otherwise returns the distance between pointers 0 and 1.
     */
    private float currentSpan(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return -1.0f;
        } else {
            return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
    }

    /**
     * Straight-line distance; for example, points 3 px apart in x and 4 px apart in y give 5.
     */
    private float distance(float x0, float y0, float x1, float y1) {
        float x = Math.abs(x0 - x1);
        float y = Math.abs(y0 - y1);
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    // A mostly horizontal move past the slop cancels the gesture
    private boolean isVerticalSwipe(float x, float y) {
        boolean result = false;
        float distanceY = Math.abs(y - downY);
        float distanceX = Math.abs(x - downX);
        // A move within the slop on both axes, or an exactly diagonal move, returns false and
        // leaves the state as it is. For example, a down at (100,100) and a move to (105,140) give
        // dy 40 > dx 5, so it is a swipe if 40 exceeds the touch slop.
        if (distanceY > distanceX && distanceY > touchSlop) {
            result = true;
        } else if (distanceX > distanceY && distanceX > touchSlop) {
            // Resetting to NONE makes the rest of this stream be ignored until the next
            // ACTION_DOWN.
            resetGesture();
        }
        return result;
    }

    /**
     * Returns true when an event starts or ends a gesture it recognises. Actions run on release: a
     * fling for SWIPE, a tap for STARTING, and the span check for PINCH on pointer-up.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        trackVelocity(event);
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && gestureState == NONE) {
            return handled;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            activePointerId = event.getPointerId(0);
            gestureState = STARTING;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only a one-finger gesture that is not yet classified can become a swipe; the SWIPE
            // and PINCH states ignore moves.
            if (gestureState == STARTING) {
                handled = isVerticalSwipe(x, y);
                if (handled) {
                    gestureState = SWIPE;
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.getPointerCount() > 2) {
                resetGesture();
            } else {
                beginSpan(event);
                handled = true;
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // At ACTION_POINTER_UP the event still reports both pointers, so currentSpan can
            // measure the final distance. This must run before resetGesture, which clears the
            // velocity samples that handleSpan reads.
            if (gestureState == PINCH) {
                handleSpan(event);
            }
            resetGesture();
            handled = true;
        } else if (action == MotionEvent.ACTION_UP) {
            // On release, only the SWIPE and STARTING states run anything.
            if (gestureState == SWIPE) {
                handleFling(event);
            } else if (gestureState == STARTING) {
                handleTap(x, y);
            }
            resetGesture();
            handled = true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            resetGesture();
        }
        return handled;
    }

    /**
     * Velocity is in pixels per second (units of 1000 ms) and capped at the maximum fling
     * velocity, and only the first finger's Y velocity counts. Positive Y means downward on screen
     * and gives SWIPE_DOWN; a speed at or below the minimum does nothing.
     */
    private void handleFling(MotionEvent event) {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocityY = velocityTracker.getYVelocity(activePointerId);
        if (Math.abs(velocityY) > minFlingVelocity) {
            if (velocityY > 0) {
                triggerSwipeDown();
            } else {
                triggerSwipeUp();
            }
        }
    }

    // A large span change is a pinch, otherwise a fast vertical move is a two-finger swipe
    private void handleSpan(MotionEvent event) {
        float span = currentSpan(event);
        // If no distance can be measured, nothing runs.
        if (span > 0) {
            Log.e("LauncherGestureHandler", "current spen = " + span + ".....start span = " + startSpan + "....span slop = " + spanSlop);
            float spanDiff = span - startSpan;
            float velocityY;
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityY = velocityTracker.getYVelocity();
            float absY = Math.abs(velocityY);
            // For example, a start distance of 300 px, an end distance of 100 px and a slop of 192
            // px give spanDiff -200, a pinch in, if the averaged speed reaches the minimum fling
            // velocity.
            if (Math.abs(spanDiff) >= spanSlop) {
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                // Averaging the absolute x and y speeds lets a pinch along either axis pass the
                // speed check.
                float velocityDivide = (velocityX + absY) / 2;
                if (velocityDivide >= minFlingVelocity) {
                    if (spanDiff > 0) {
                        triggerPinchOut();
                    } else {
                        triggerPinchIn();
                    }
                }
            } else if (absY > minFlingVelocity) {
                if (velocityY > 0) {
                    triggerTwoFingerUp();
                } else {
                    triggerTwoFingerDown();
                }
            }
        }
    }

    /**
     * Reached when the two-finger Y velocity is negative, meaning the fingers moved up the screen.
     */
    private void triggerTwoFingerDown() {
        GestureTracker.trackSwipeUpTwoFingers(LauncherApplication.getInstance());
        runAction(GestureConstants.TWO_FINGER_DOWN);
    }

    /**
     * Reached when the two-finger Y velocity is positive, meaning the fingers moved down the
     * screen.
     */
    private void triggerTwoFingerUp() {
        GestureTracker.trackSwipeDownTwoFingers(LauncherApplication.getInstance());
        runAction(GestureConstants.TWO_FINGER_UP);
    }

    private void triggerPinchIn() {
        GestureTracker.trackPinchIn(LauncherApplication.getInstance());
        runAction(GestureConstants.PINCH_IN);
    }

    private void triggerPinchOut() {
        GestureTracker.trackPinchOut(LauncherApplication.getInstance());
        runAction(GestureConstants.PINCH_OUT);
    }

    /**
     * Gets the tracker only when there is none, so the first event of any stream is recorded; the
     * same tracker is reused across gestures until release.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void triggerSwipeDown() {
        GestureTracker.trackSwipeDown(LauncherApplication.getInstance());
        runAction(GestureConstants.SWIPE_DOWN);
    }

    private void triggerSwipeUp() {
        GestureTracker.trackSwipeUp(LauncherApplication.getInstance());
        runAction(GestureConstants.SWIPE_UP);
    }

    /**
     * Reports the last decision of onInterceptTouchEvent; it is cleared whenever a gesture resets.
     */
    public boolean isIntercepted() {
        return intercepted;
    }

    private void runAction(int key) {
        Runnable action = actions.get(key);
        if (action != null) {
            action.run();
        }
    }

    /**
     * An empty or null value removes the binding. append acts like put for an existing key, so
     * rebinding replaces the old action, and a value that createAction does not recognise stores
     * null, which runAction skips.
     */
    public void setAction(Launcher launcher, int key, String value) {
        if (!TextUtils.isEmpty(value)) {
            actions.append(key, createAction(launcher, value));
        } else {
            actions.remove(key);
        }
    }

    // Values starting with "#Intent" are intent URIs, the rest name built-in actions
    public static Runnable createAction(Launcher launcher, String action) {
        Runnable runnable = null;
        // Empty and unrecognised values return null.
        if (!TextUtils.isEmpty(action)) {
            // The whole string, prefix included, is kept and parsed by IntentAction only when it
            // runs, so a malformed URI fails only when the gesture fires.
            if (action.startsWith("#Intent")) {
                runnable = new IntentAction(action, launcher);
            } else if (GestureConstants.WEB_SEARCH.equals(action)) {
                runnable = new WebSearchAction(launcher);
            } else if (GestureConstants.ALL_APP_SEARCH.equals(action)) {
                runnable = new AllAppsSearchAction(launcher);
            } else if (GestureConstants.ALL_APP.equals(action)) {
                runnable = new AllAppsAction(launcher);
            } else if (GestureConstants.EXPAND_STATUS_BAR.equals(action)) {
                runnable = new ExpandStatusBarAction(launcher);
            } else if (GestureConstants.LAST_APP.equals(action)) {
                runnable = new LastApplicationAction(launcher);
            } else if (GestureConstants.HIDDEN_APP.equals(action)) {
                runnable = new HideApplicationAction(launcher);
            } else if (GestureConstants.HIDDEN_PHOTO.equals(action)) {
                runnable = new HidePhotoAction(launcher);
            } else if (GestureConstants.GESTURE_SETTING.equals(action)) {
                runnable = new GestureSettingAction(launcher);
            }
        }
        return runnable;
    }

    /**
     * Afterwards actions is null, so the handler must not be used again.
     */
    public void release() {
        actions.clear();
        actions = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
