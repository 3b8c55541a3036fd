/*
 * Keeps the knob's place as a ratio clamped to 0..1. A touch maps its x to that ratio, moves the
 * knob and reports it; a lift or cancel reports onCursorScrolled and then onCursorReleased. onDraw
 * turns the ratio back into pixels with the same knob size, so the knob stays under the finger.
 * release drops the listener, after which touches still move the knob but report nothing.
 */
package com.android.launcher3.theme.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal track with a knob: dragging the knob reports its place as a ratio from 0 (left)
 * to 1 (right); the place can also be set from outside.
 */
public class ImageCursorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CursorListener listener;
    private float position;

    public ImageCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCursorListener(CursorListener listener) {
        this.listener = listener;
    }

    public void setCursorPosition(float ratio) {
        // E.g. 1.3 becomes 1 and -0.2 becomes 0.
        position = Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    /**
     * A touch of the image ended: the cursor is no longer dragged.
     */
    public void onActionUp() {
        // Only the release is reported here, while a drag ending on this view also reports
        // onCursorScrolled first.
        if (listener != null) {
            listener.onCursorReleased();
        }
    }

    public void release() {
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The knob is as wide as the view is tall, so it travels width minus height.
        int knob = getHeight();
        // Centers the knob on the finger; at width 300 and height 40, x 20 gives 0, x 150 gives
        // (150 - 20) / 260 = 0.5 and x 280 gives 1. Math.max keeps the divisor at least 1 when the
        // view is no wider than tall.
        float ratio = (event.getX() - knob / 2f) / Math.max(1, getWidth() - knob);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setCursorPosition(ratio);
                if (listener != null) {
                    // The listener gets the clamped position, not the raw ratio.
                    listener.onCursorMoved(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onCursorScrolled();
                    listener.onCursorReleased();
                }
                return true;
        }
        // Other actions go to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int knob = getHeight();
        paint.setColor(0x80FFFFFF);
        // The track is the middle fifth of the height, from 40% to 60%.
        canvas.drawRect(0, knob * 0.4f, getWidth(), knob * 0.6f, paint);
        paint.setColor(0xFFFFFFFF);
        // At position 1 the knob's right edge meets the view's right edge.
        float left = position * (getWidth() - knob);
        canvas.drawOval(left, 0, left + knob, knob, paint);
    }
}
