/*
 * Draws a "boost" effect built from small BoostAnimator pieces, each owning one animator that is
 * played in a shared AnimatorSet. start lays out the appearing sequence over a target rectangle: a
 * swinging leaf, twelve shrinking spoke lines, ring flashes and a rotating done icon. playFinish
 * then plays a leaf slide and runs a callback. phase records which set is running, so a finish
 * requested during the appearing sequence waits for it to end. onDraw paints the live pieces in
 * list order, and the set's end callback clears the list.
 */
package com.android.launcher3.boost.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.InsetsHandler;
import com.android.launcher3.R;

import java.util.LinkedList;
import java.util.Random;

public class BoostAnimationView extends View implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener, InsetsHandler {

    /**
     * Pieces in draw order; later entries paint over earlier ones, so dots added with addFirst sit
     * beneath the leaf, rings and icon.
     */
    private LinkedList<BoostAnimator> animations = new LinkedList<>();
    private Rect bounds = new Rect();
    private AnimatorSet animatorSet;
    private Random random = new Random();
    private int[] dotColors;
    private int[] ringColors;
    private float[] ringScales;
    private int ringCount;
    private int maxRadius, minRadius;
    // 0: idle, 1: appearing, 2: finishing, 3: appeared and waiting for finish
    private int phase = 0;
    private Rect startRect = new Rect();
    private Runnable finishAction;
    private Runnable pendingAction;
    /**
     * Extra start delays in ms per ring index; with a ring delay of 1500 the rings start at 1500,
     * 1680 and 1620 ms. ringCount must not exceed this length or the color and scale arrays.
     */
    private int[] ringDelays = new int[]{0, 180, 120};

    public BoostAnimationView(Context context) {
        this(context, null);
    }

    public BoostAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every touch event that reaches this view, so none is passed on to its parent.
        return true;
    }

    private void loadResources() {
        Resources resources = getResources();
        dotColors = new int[]{
                resources.getColor(R.color.boost_dot_1),
                resources.getColor(R.color.boost_dot_2),
                resources.getColor(R.color.boost_dot_3),
                resources.getColor(R.color.boost_dot_4),
                resources.getColor(R.color.boost_dot_5),
        };
        ringColors = new int[]{
                resources.getColor(R.color.boost_ring_1),
                resources.getColor(R.color.boost_ring_2),
                resources.getColor(R.color.boost_ring_3),
        };
        // Scales are stored as percentages; a resource value of 60 gives 0.6 of the start
        // rectangle's width.
        ringScales = new float[]{
                resources.getInteger(R.integer.boost_ring_1_scale) / 100f,
                resources.getInteger(R.integer.boost_ring_2_scale) / 100f,
                resources.getInteger(R.integer.boost_ring_3_scale) / 100f,
        };
        ringCount = resources.getInteger(R.integer.boost_ring_count);
        maxRadius = resources.getDimensionPixelSize(R.dimen.boost_line_length);
        minRadius = resources.getDimensionPixelSize(R.dimen.boost_line_length_min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BoostAnimator animator : animations) {
            animator.draw(canvas);
        }
    }

    public void start(Rect bounds) {
        // An empty rectangle returns right after cancelling, so nothing is left playing.
        cancelAnimations();
        if (bounds.isEmpty()) return;
        phase = 1;
        animatorSet = new AnimatorSet();
        animatorSet.addListener(this);
        this.bounds.set(bounds);

        // addSweep must run first because it fills startRect, which addDots, addRings and addIcon
        // all read. Its 800 ms is the leaf's start delay and also makes each of the leaf's swing
        // passes 200 ms.
        addSweep(800);
        addDots();
        addRings(1500);
        addIcon(1900);
        animatorSet.start();
    }

    private void addIcon(long delay) {
        RotatingIconAnimation icon = new RotatingIconAnimation(this, startRect);
        icon.setStartDelay(delay);
        animations.add(icon);
        Animator iconAnimator = icon.getAnimator();
        animatorSet.play(iconAnimator);
    }

    private void addSweep(long duration) {
        RepeatLeafAnimation repeat = new RepeatLeafAnimation(this, bounds);
        repeat.setStartDelay(duration);
        startRect.set(repeat.getBaseRect());
        animations.add(repeat);
        Animator animator = repeat.getAnimator();
        animatorSet.play(animator);
    }

    private void addDots() {
        random.nextInt(4);
        random.nextInt(4);
        int segmentCount = 12;
        int segmentFadeDuration = 16;
        int initialDelay = 600;
        for (int i = 0; i < segmentCount; i++) {
            // Lengths fall in [minRadius, maxRadius); maxRadius must exceed minRadius or nextInt
            // throws IllegalArgumentException.
            int length = random.nextInt(maxRadius - minRadius) + minRadius;
            int[] pos = randomPoint();
            int startX = pos[0];
            int startY = pos[1];
            int color = dotColors[random.nextInt(dotColors.length)];
            LineSpokeAnimation animation = new LineSpokeAnimation(this, startX, startY, length, color);
            int delay;
            // The first six lines start 16 ms apart from 0 to 80 ms; the second six from 600 to
            // 680 ms.
            if (i >= segmentCount / 2) {
                delay = initialDelay + (i - segmentCount / 2) * segmentFadeDuration;
            } else {
                delay = i * segmentFadeDuration;
            }
            animation.setStartDelay(delay);
            animations.addFirst(animation);
            Animator animator = animation.getAnimator();
            animatorSet.play(animator);
        }
    }

    private int[] randomPoint() {
        float xFraction = randomFraction();
        float yFraction = randomFraction();
        int startX = (int) (startRect.left + startRect.width() * xFraction);
        int startY = (int) (startRect.top + startRect.height() * yFraction);
        Log.e("BoostAnimationView", "start x = " + xFraction + "...start y = " + yFraction);
        return new int[]{startX, startY};
    }

    private float randomFraction() {
        // Picks 0 to 65; values above 33 become 34 plus the value, so results lie in 0.00–0.33 or
        // 0.68–0.99, keeping points out of the middle third of startRect. Example: 40 becomes -7,
        // then 74, giving 0.74.
        int fraction = random.nextInt(66);
        if (fraction > 33) {
            fraction = 33 - fraction;
            fraction = 67 - fraction;
        }
        float value = fraction / 100f;
        return value;
    }

    private void addRings(long delay) {
        for (int i = 0; i < ringCount; i++) {
            // This size is passed as the circle's maximum radius; startRect's width and height
            // must both exceed it, or nextInt gets a non-positive bound and throws.
            int diameter2 = (int) (startRect.width() * ringScales[i]);
            int x = random.nextInt(startRect.width() - diameter2) + startRect.left;
            int y = random.nextInt(startRect.height() - diameter2) + startRect.top;
            CircleFadeAnimation animation = new CircleFadeAnimation(this, x, y, diameter2, ringColors[i]);
            animation.setStartDelay(ringDelays[i] + delay);
            animations.add(animation);
            ValueAnimator animator = (ValueAnimator) animation.getAnimator();
            animatorSet.play(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs when a whole set finishes or is cancelled; AnimatorSet.cancel also delivers
        // onAnimationEnd, so cancelAnimations re-enters this switch with the phase as it then
        // stood.
        switch (phase) {
            case 1: {
                phase = 3;
                // Cleared before running so it fires once; it calls playFinish, which with phase 3
                // now plays the slide instead of deferring again.
                Runnable action = pendingAction;
                pendingAction = null;
                if (action != null) {
                    action.run();
                }
                break;
            }
            case 2: {
                // After the callback, control falls through to the default branch, which empties
                // the piece list and returns to idle.
                if (finishAction != null) {
                    finishAction.run();
                }
            }
            default: {
                clearAnimations();
                phase = 0;
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    public void playFinish(Runnable action) {
        // During the appearing sequence only the latest request is kept, and onAnimationEnd
        // replays it once that sequence completes.
        if (phase == 1) {
            pendingAction = new DeferredPlayFinish(this, action);
            return;
        }
        cancelAnimations();
        // bounds is only set by a start call with a non-empty rectangle; without one the callback
        // runs at once and no slide plays.
        if (bounds.isEmpty()) {
            if (action != null) {
                action.run();
            }
            phase = 0;
            return;
        }
        phase = 2;
        finishAction = action;
        animatorSet = new AnimatorSet();
        animatorSet.addListener(this);
        addLeafSlide();
        animatorSet.start();
    }


    private void addLeafSlide() {
        LeafSlideAnimation slide = new LeafSlideAnimation(this, bounds);
        animations.add(slide);
        Animator animator = slide.getAnimator();
        animatorSet.play(animator);
    }

    private void cancelAnimations() {
        // Pieces are cleared before the cancel, so an onAnimationEnd triggered by it finds nothing
        // left to draw; the set reference is dropped only if it was running.
        clearAnimations();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        finishAction = null;
    }

    private void clearAnimations() {
        animations.clear();
    }

    @Override
    public void setInsets(Rect insets) {

    }
}
