/*
 * Shows the done bitmap centered in the given rectangle for one second, turning it a quarter turn
 * while it grows and fades in over the first half and shrinks and fades out over the second. It is
 * drawn only between its animator's start and its end or cancel callbacks.
 */
package com.android.launcher3.boost.animation;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.launcher3.R;

public class RotatingIconAnimation extends BoostAnimator implements Animator.AnimatorListener {
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float offsetX;
    private float offsetY;
    private boolean visible = false;
    private Rect bounds2 = new Rect();

    RotatingIconAnimation(BoostAnimationView view, Rect b) {
        super(view);
        bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.clean_done);
        offsetX = b.left + (b.width() - bitmap.getWidth()) / 2;
        offsetY = b.top + (b.height() - bitmap.getHeight()) / 2;
        Animator animator = getAnimator();
        // The listener goes on the same animator the owning view plays, so the visibility
        // callbacks follow its timing.
        animator.addListener(this);
        bounds2.set(b);
        setDuration(1000);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) return;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    protected void onProgress(float percent) {
        float factor;
        // factor rises from 0 to 1 up to progress 0.5, then falls back; at 0.75 it is (0.5 − 0.25)
        // / 0.5 = 0.5, giving scale 0.5 and alpha 127.
        if (percent <= .5f) {
            factor = percent / .5f;
        } else {
            factor = percent - .5f;
            factor = .5f - factor;
            factor = factor / .5f;
        }
        matrix.reset();
        // Rotation and scale both pivot on the bitmap center, and draw first translates the canvas
        // to offsetX, offsetY, so the icon turns in place.
        matrix.postRotate(90 * percent, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postScale(factor, factor, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int alpha = (int) (255 * factor);
        paint.setAlpha(alpha);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        visible = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        visible = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        visible = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


}
