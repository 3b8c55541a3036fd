/*
 * Draws one short line on a 45° diagonal running down and left from its start point; as progress
 * rises the upper end slides toward the fixed lower end until the line shrinks to nothing.
 */
package com.android.launcher3.boost.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class LineSpokeAnimation extends BoostAnimator {
    private Point startPoint = new Point();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point endPoint = new Point();
    private float remaining = 1f;
    private Point movingPoint;
    private int length, color;

    LineSpokeAnimation(BoostAnimationView view, int startX, int startY, int length, int color) {
        super(view);

        this.movingPoint = new Point(startX, startY);
        this.startPoint.set(startX, startY);
        this.length = length;
        this.color = color;

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(this.color);
        // Example: length 100 gives an offset of 71 on each axis; at progress 0.5 the moving end
        // sits halfDiagonal(50) = 35 px from the lower end on each axis.
        int l = halfDiagonal(this.length);
        this.endPoint.set(movingPoint.x - l, movingPoint.y + l);

        setDuration(400);
    }

    /**
     * Returns the side of a square whose diagonal is length, rounded.
     */
    public static int halfDiagonal(int length) {
        return (int) Math.round(Math.sqrt(length * length / 2f));
    }

    @Override
    public void draw(Canvas canvas) {
        // remaining stays 1 until progress passes 0, so nothing is drawn during the start delay.
        if (remaining == 1.0f) {
            return;
        }
        canvas.drawLine(movingPoint.x, movingPoint.y, endPoint.x, endPoint.y, linePaint);
    }

    @Override
    protected void onProgress(float percent) {
        remaining = 1f - percent;
        int l = (int) (length * remaining);
        l = halfDiagonal(l);
        movingPoint.set(endPoint.x + l, endPoint.y - l);
    }


}
