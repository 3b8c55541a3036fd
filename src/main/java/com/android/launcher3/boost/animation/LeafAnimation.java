/*
 * Animates a leaf sprite in a square sized to the launcher icon: each frame onProgress
 * interpolates scale, a diagonal shift and an angle, and draw paints the leaf bitmap at that scale
 * and offset, then two filled triangles whose apex is placed from the angle. Subclasses choose
 * start and end values, direction signs and travel distance; timing is 1600 ms on an accelerating
 * curve. getBaseRect exposes the unshifted square so the owning view can place other pieces on it.
 */
package com.android.launcher3.boost.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import com.android.launcher3.Launcher;
import com.android.launcher3.R;

public abstract class LeafAnimation extends BoostAnimator {
    private Rect baseRect = new Rect();
    private Rect drawRect = new Rect();
    private Bitmap leafBitmap;
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private PointF apexPoint = new PointF();
    private int primaryColor;
    private int secondaryColor;
    private float edgeLength;
    private float dx;
    private float dy;
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private int shift;
    private int maxShift;
    private PointF controlA = new PointF();
    private PointF controlB = new PointF();
    private int dirX;
    private int dirY;
    private float scale = 1.0f;
    private int iconSize;
    private float startScale;
    private float endScale;
    private float startAngle;
    private float endAngle;

    LeafAnimation(BoostAnimationView view, Rect target, float startAngle, float endAngle,
                  float startScale, float endScale, int directionX, int directionY, int distance) {
        super(view);

        iconSize = ((Launcher) view.getContext()).getDeviceProfile().iconSizePx;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.startScale = startScale;
        this.endScale = endScale;
        dirX = directionX;
        dirY = directionY;
        initBitmap(view, target, distance);
        loadColors(view.getResources());

        setDuration(1600);
        setInterpolator(new AccelerateInterpolator(1.5f));
    }

    private void loadColors(Resources resources) {
        primaryColor = resources.getColor(R.color.boost_leaf_start);
        secondaryColor = resources.getColor(R.color.boost_leaf_start_variant);
        paint.setStyle(Paint.Style.FILL);
    }

    private float distance(float fromX, float fromY, float toX, float toY) {
        double dx2 = Math.pow(fromX - toX, 2);
        double dy2 = Math.pow(fromY - toY, 2);
        return (float) Math.sqrt(dx2 + dy2);
    }

    private void initBitmap(BoostAnimationView view, Rect target, float distance) {
        leafBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.leaf);
        // The base square is centered horizontally on the target and aligned to its top edge.
        int deltaX = (target.width() - iconSize) / 2;
        int left = target.left + deltaX;
        int top = target.top;
        int right = left + iconSize;
        int bottom = top + iconSize;
        baseRect.set(left, top, right, bottom);
        // maxShift is distance × √2; onProgress halves it back along the diagonal, so at full
        // progress each axis moves by about distance. Example: distance 300 gives 424, and
        // halfDiagonal(424) is 300.
        maxShift = (int) Math.sqrt(2f * (distance * distance));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        drawBitmap(canvas);
        // drawLeaves must follow drawBitmap because it reads drawRect, which drawBitmap fills for
        // this frame.
        drawLeaves(canvas);
        canvas.restore();
    }

    private void drawLeaves(Canvas canvas) {
        computeLeafPoints();
        fillPath(canvas, primaryColor, startPoint, endPoint, apexPoint);
        fillPath(canvas, secondaryColor, controlA, controlB, apexPoint);
    }

    private void fillPath(Canvas canvas, int color, PointF... points) {
        paint.setColor(color);
        path.reset();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            PointF pf = points[i];
            path.lineTo(pf.x, pf.y);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    private void computeLeafPoints() {
        float startWidthFraction = 0.179f;
        float startHeightFraction = .660f;
        float endWidthFraction = .346f;
        float endHeightFraction = 0.827f;
        startPoint.set(startWidthFraction * drawRect.width() + drawRect.left,
                startHeightFraction * drawRect.height() + drawRect.top);
        endPoint.set(endWidthFraction * drawRect.width() + drawRect.left,
                endHeightFraction * drawRect.height() + drawRect.top);
        edgeLength = distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        dx = Math.abs(startPoint.x - endPoint.x);
        dy = Math.abs(startPoint.y - endPoint.y);
        // baseAngle is the start–end edge's angle from vertical; the apex forms an isosceles
        // triangle over that edge with base angles equal to angle, so its equal sides are half the
        // edge over cos(angle). Example: angle 70 gives sides of about 1.46 edge lengths.
        double baseAngle = Math.toDegrees(Math.atan(dx / dy));
        float apexAngle = (float) (180 - angle - baseAngle);
        float dr = (float) (edgeLength / 2 / Math.cos(Math.toRadians(angle)));
        float apexRadians = (float) Math.toRadians(apexAngle);
        float dd = (float) (Math.cos(apexRadians) * dr);
        float dr2 = (float) (dr * Math.sin(apexRadians));
        apexPoint.x = endPoint.x - dr2;
        apexPoint.y = endPoint.y + dd;
        // The inner triangle uses points a quarter of the way along the edge from each end, shares
        // the apex, and is filled in the secondary color over the first.
        controlA.set(startPoint.x + dx / 4, startPoint.y + dy / 4);
        controlB.set(endPoint.x - dx / 4, endPoint.y - dy / 4);
    }

    private void drawBitmap(Canvas canvas) {
        drawRect.set(baseRect);
        // Scaling keeps the top-left corner fixed; with a 100 px icon and scale 0.5 the leaf is 50
        // px square at the same left and top.
        drawRect.right = (int) (drawRect.left + drawRect.width() * scale);
        drawRect.bottom = (int) (drawRect.top + drawRect.height() * scale);
        // dirX and dirY are signs; 1 and -1 move the leaf right and up by shift on each axis.
        drawRect.offset(shift * dirX, shift * dirY);
        canvas.drawBitmap(leafBitmap, null, drawRect, null);
    }

    @Override
    protected void onProgress(float percent) {
        scale = (startScale + (endScale - startScale) * percent);
        shift = (int) (maxShift * percent);
        shift = LineSpokeAnimation.halfDiagonal(shift);
        angle = (startAngle + (endAngle - startAngle) * percent);
    }

    /**
     * Lets a separate animator drive the angle; the next onProgress call overwrites it.
     */
    protected void setAngle(float f) {
        angle = f;
    }

    public Rect getBaseRect() {
        return baseRect;
    }
}
