/*
 * Draws one ring flash: a filled circle grows to full radius over the first half of progress
 * while, from 0.4 on, a transparent hole grows from the center until it reaches full radius and
 * the ring vanishes.
 */
package com.android.launcher3.boost.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class CircleFadeAnimation extends BoostAnimator {
    private final float fadeStart = .4f;
    private final float growEnd = .5f;
    private Point center;
    private Paint paint;
    private int color;

    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private float circleRadius;
    private float holeRadius;
    private float maxRadius2;

    CircleFadeAnimation(BoostAnimationView view, int x, int y, int radius, int color) {
        super(view);
        this.maxRadius2 = radius;
        this.center = new Point(x, y);
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);

        setDuration(400);
    }

    @Override
    public void draw(Canvas canvas) {
        if (holeRadius >= maxRadius2) {
            return;
        }
        boolean saveLayer = holeRadius > 0;
        int layer = -1;
        if (saveLayer) {
            // The hole is cut inside an offscreen layer so SRC_OUT only erases this circle's
            // pixels, not what other pieces already drew.
            layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }
        if (saveLayer) {
            canvas.drawCircle(center.x, center.y, holeRadius, paint);
            // With SRC_OUT the outer circle is kept only where the hole was not drawn and the
            // hole's own pixels are dropped, leaving a ring.
            paint.setXfermode(xfermode);
        }
        canvas.drawCircle(center.x, center.y, circleRadius, paint);
        if (saveLayer && layer != -1) {
            canvas.restore();
        }
        // Reset so the next draw's hole circle paints normally.
        paint.setXfermode(null);
    }

    @Override
    protected void onProgress(float percent) {
        // Example with radius 100: at 0.25 the circle is 50; at 0.7 the hole is 100 × 0.3 / 0.6 =
        // 50, while the circle keeps its last value from at or below 0.5.
        if (percent <= growEnd) {
            circleRadius = maxRadius2 * (percent / growEnd);
        }
        if (percent >= fadeStart) {
            holeRadius = maxRadius2 * ((percent - fadeStart) / (1 - fadeStart));
        }
    }

}
