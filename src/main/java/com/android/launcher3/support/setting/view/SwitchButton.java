/*
 * Drives both the track color and the thumb's place from one float, thumbPosition. setChecked
 * animates it over 200 ms when the view is attached and the state really changes, and otherwise
 * sets it directly. Each animation frame writes the field and invalidates, and onDraw reads it for
 * the color blend and the thumb's x. setCheckedImmediately runs the normal path, then cancels any
 * slide and snaps.
 */
package com.android.launcher3.support.setting.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The settings' on/off switch: a rounded track whose round thumb slides to the right when checked.
 * A tap toggles it; setChecked slides the thumb, setCheckedImmediately puts it in place at once.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON = 0xFF2E7D32;
    private static final int TRACK_OFF = 0xFF9E9E9E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator colors = new ArgbEvaluator();
    /**
     * A new change cancels the running slide and starts from the current thumbPosition, so a quick
     * second toggle reverses from mid-way.
     */
    private ValueAnimator slide;
    /**
     * 0 is the off side, 1 the on side.
     */
    private float thumbPosition;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so a tap reaches CompoundButton's toggle, which calls setChecked.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked changes the state.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && isAttachedToWindow()) {
            if (slide != null) {
                slide.cancel();
            }
            slide = ValueAnimator.ofFloat(thumbPosition, checked ? 1 : 0).setDuration(200);
            slide.addUpdateListener(animation -> {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            slide.start();
        } else if (slide == null || !slide.isRunning()) {
            thumbPosition = checked ? 1 : 0;
        }
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        if (slide != null) {
            slide.cancel();
        }
        thumbPosition = checked ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, e.g. 144 by 84 px at density 3, unless the parent's spec forces
        // another size.
        setMeasuredDimension(resolveSize(Math.round(48 * density), widthMeasureSpec),
                resolveSize(Math.round(28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        // The track color blends between the off and on colors in proportion to thumbPosition.
        paint.setColor((int) colors.evaluate(thumbPosition, TRACK_OFF, TRACK_ON));
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb's center runs from radius to width minus radius; at 144 by 84 px and position
        // 0.5 it is 42 + 0.5 × 60 = 72.
        float thumbX = radius + thumbPosition * (getWidth() - height);
        // The thumb's radius is three eighths of the height, leaving one eighth of the height as
        // margin.
        canvas.drawCircle(thumbX, radius, radius - height / 8, paint);
    }
}
