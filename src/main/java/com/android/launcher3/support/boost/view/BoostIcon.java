/*
 * Draws a launcher icon that frees memory when tapped and animates the result. With a custom
 * drawable set, startBoost runs a MemoryOptimizer while drainAnimator pushes the used-memory
 * percent down to zero through a reflected setRamProgress method, then fillAnimator raises it to a
 * fresh reading. Without one, the work goes to Launcher.boost and onDraw spins the bitmap while
 * animating is set. The boosting and animating flags, set by optimizer and animator callbacks,
 * gate both new taps and the result toast, which appears only once both are clear. A minute-tick
 * receiver, registered only while attached, may refresh the progress reading.
 */
package com.android.launcher3.support.boost.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherFlags;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.ReflectionUtils;
import com.android.launcher3.actions.ToastHelper;
import com.welnedor.alpha.launcher.memory.AppMemoryItem;
import com.welnedor.alpha.launcher.memory.MemoryOptimizer;
import com.welnedor.alpha.launcher.memory.OptimizeListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostIcon extends BubbleTextView implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener, View.OnClickListener
        , View.OnLongClickListener
        , OptimizeListener {

    private Launcher launcher;
    private Context context;

    private Paint paint;
    private int iconSize;

    private ColorDrawable blankDrawable;

    private Drawable normalDrawable;

    private int bitmapWidth;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;

    private boolean boosting = false;
    private boolean animating = false;
    private ValueAnimator fillAnimator;
    private ValueAnimator drainAnimator;
    private ValueAnimator fadeInAnimator = null;

    private int memoryMb;

    private Method ramProgressSetter;
    private Drawable customDrawable;
    private int usedPercent;
    private BroadcastReceiver timeTickReceiver;

    public BoostIcon(Context context) {
        super(context);
        init();
    }

    public BoostIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoostIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.context = getContext();
        // The cast means the view can only be created with a Launcher as its context; any other
        // context throws ClassCastException here.
        launcher = (Launcher) this.context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        setOnClickListener(this);
        setOnLongClickListener(this);

        setupDrawables();

        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeInAnimator.setDuration(2000);
        fadeInAnimator.addUpdateListener(this);
        fadeInAnimator.addListener(this);

        // Created once per view and registered or unregistered in onAttachedToWindow and
        // onDetachedFromWindow.
        timeTickReceiver = new TimeTickReceiver(this);
    }

    /**
     * Called on every minute tick. It refreshes only when the expire time is more than 30 minutes
     * (1,800,000 ms) ahead of now and now minus the refresh time also exceeds the expire time.
     */
    final void refreshIfStale() {
        long expired = LauncherPrefs.getRamExpireTime();
        long startup = LauncherPrefs.getRamRefreshTime();
        long time = System.currentTimeMillis();
        if (expired - time > DateUtils.MINUTE_IN_MILLIS * 30) {
            if (time - startup > expired) {
                refreshProgress();
            }
        }
    }


    private void setupDrawables() {
        setText(R.string.boost_name);
        DeviceProfile grid = launcher.getDeviceProfile();
        iconSize = grid.iconSizePx;

        // The decoded bitmap is both the static icon and the source that onDraw rotates during
        // animation; its width feeds the scale in updateMatrix.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_boost_launcher);
        bitmapWidth = bitmap.getWidth();
        normalDrawable = new BitmapDrawable(getResources(), bitmap);
        normalDrawable.setBounds(0, 0, iconSize, iconSize);

        // A transparent drawable with the same bounds keeps the label in place while the normal
        // drawable is hidden during animation.
        blankDrawable = new ColorDrawable(Color.TRANSPARENT);
        blankDrawable.setBounds(0, 0, iconSize, iconSize);

        setCompoundDrawables(null, normalDrawable, null, null);

        setCompoundDrawablePadding(grid.drawablePadding);

        updateMatrix();
    }

    public void setCustomDrawable(Drawable customDrawable) {
        this.customDrawable = customDrawable;
        setIcon(this.customDrawable);

        // Looks up setRamProgress(int) on the drawable by reflection; refreshProgress and
        // onAnimationUpdate skip every progress update while this is null.
        ramProgressSetter = ReflectionUtils.getMethod(this.customDrawable, "setRamProgress", int.class);
        refreshProgress();
    }

    public void refreshProgress() {
        if (customDrawable != null && ramProgressSetter != null) {
            // Storing the refresh time before reading memory gives refreshIfStale the value it
            // compares against on later minute ticks.
            LauncherPrefs.setRamRefreshTime(System.currentTimeMillis());
            try {
                // The assignment also stores the reading in usedPercent, which is where
                // drainAnimator later starts counting down from.
                ramProgressSetter.invoke(customDrawable, usedPercent = getUsedMemoryPercent());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private int getUsedMemoryPercent() {
        long start = System.currentTimeMillis();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long availableMemory = MemoryOptimizer.getAvailableMemory(activityManager);
        long memory = MemoryOptimizer.getTotalMemory(activityManager);
        ErrorLogger.log("invoke consume time :" + (System.currentTimeMillis() - start));
        // Used share of total memory, truncated to an int: for 4096 total and 1024 available, 3072
        // / 4096 * 100 gives 75.
        return (int) ((float) (memory - availableMemory) / memory * 100F);
    }

    private boolean hasCustomDrawable() {
        return customDrawable != null;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while an optimizer run or an animation is in progress, so boosts never
        // overlap.
        if (!boosting && !animating) {
            startBoost();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && !hasCustomDrawable()) {
            // The pivot is the icon centre: with a measured width of 200 and iconSize 144, x is 28
            // + 72 = 100.
            int x = (getMeasuredWidth() - iconSize) / 2 + iconSize / 2;
            int y = getPaddingTop() + iconSize / 2;
            // The rotation is added to the matrix on every frame, so the bitmap turns another 15
            // degrees per redraw until updateMatrix resets it.
            matrix.postRotate(15, x, y);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Rebuilt in setupDrawables and again on each layout, because getMeasuredWidth is zero before
     * the first measure pass.
     */
    private void updateMatrix() {
        matrix.reset();
        // Scales the bitmap to iconSize and centres it under the top padding; a 192 px bitmap at
        // iconSize 144 scales by 0.75, and a width of 200 shifts it right by 28.
        float scale = (float) iconSize / bitmapWidth;
        matrix.setScale(scale, scale);
        int cx = (getMeasuredWidth() - iconSize) / 2;
        int cy = getPaddingTop();
        matrix.postTranslate(cx, cy);
    }

    private void startBoost() {
        // Without a custom drawable the whole boost is handed to Launcher.boost with this view as
        // the target.
        if (!hasCustomDrawable()) {
            launcher.boost(this);
        } else {
            MemoryOptimizer optimizer = new MemoryOptimizer(context);
            optimizer.setListener(this);
            optimizer.startOptimizing();

            // Counts down from the last reading in usedPercent over 2 s while the optimizer works;
            // each value reaches the drawable through onAnimationUpdate, and its end triggers the
            // refill in onAnimationEnd.
            drainAnimator = ValueAnimator.ofInt(usedPercent, 0);
            drainAnimator.setDuration(2000);
            drainAnimator.addUpdateListener(this);
            drainAnimator.addListener(this);
            drainAnimator.start();
        }
    }


    @Override
    public void onOptimizeStart() {
        boosting = true;
    }

    @Override
    public void onItemOptimized(AppMemoryItem item) {

    }

    @Override
    public void onOptimizeFinished(long releaseMemory) {
        boosting = false;
        // Divides twice by 1024, so 157286400 becomes 150; showResult then shows it only if no
        // animation is still running.
        memoryMb = (int) (releaseMemory / 1024 / 1024);
        showResult();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        DeviceProfile grid = launcher.getDeviceProfile();

        int iconHeight = Math.min(getMeasuredHeight(), grid.maxHeight);
        int iconTop = (getMeasuredHeight() - iconHeight) / 2;

        // Re-centres the matrix now that the measured width is known.
        updateMatrix();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
        if (!hasCustomDrawable()) {
            // Hides the normal drawable so only the rotated bitmap painted by onDraw is visible.
            setCompoundDrawables(null, blankDrawable, null, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
        if (!hasCustomDrawable()) {
            setCompoundDrawables(null, normalDrawable, null, null);
            showResult();
        } else {
            // With a custom drawable the animation has two stages: the end of drainAnimator reads
            // memory again and starts fillAnimator from 0 to that value, and only the end of
            // fillAnimator shows the result; animating is set again as soon as fillAnimator
            // starts.
            if (animation == fillAnimator) {
                showResult();
            } else {
                usedPercent = getUsedMemoryPercent();
                fillAnimator = ValueAnimator.ofInt(0, usedPercent);
                fillAnimator.setDuration(2000);
                fillAnimator.addListener(this);
                fillAnimator.addUpdateListener(this);
                fillAnimator.start();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Without a custom drawable each frame only needs a redraw, since onDraw computes its own
        // rotation; otherwise the animated int is the percent passed to setRamProgress.
        if (!hasCustomDrawable()) {
            invalidate();
        } else if (ramProgressSetter != null) {
            int progress = (Integer) animation.getAnimatedValue();
            try {
                ramProgressSetter.invoke(customDrawable, progress);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private void showResult() {
        // In the custom-drawable path both the optimizer and the animation chain call this, so the
        // toast comes from whichever of them finishes second.
        if (!boosting && !animating) {
            ToastHelper.showDownloadProgress(context, memoryMb, LauncherFlags.getToastStyle(context));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Delegates long presses to Launcher.onLongClick with this view; any other context leaves
        // the press unconsumed.
        if (context instanceof Launcher)
            return ((Launcher) context).onLongClick(this);
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter timeTick = new IntentFilter();
        timeTick.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so registration
        // happens here instead of in a manifest.
        context.registerReceiver(timeTickReceiver, timeTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must pair with the registration in onAttachedToWindow; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver(timeTickReceiver);
    }
}
