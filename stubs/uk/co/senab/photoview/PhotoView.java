/*
 * Stand-in for the project's fork of the PhotoView library (not on any registry), written from
 * the wallpaper screen's calls: the image fills the view's height and is moved sideways by a drag
 * or by offset(); a tap, the end of a touch and each move are reported.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private boolean touchEnabled = true;
    private PhotoViewAttacher.OnActionUpListener actionUpListener;
    private PhotoViewAttacher.OnMatrixChangedListener matrixListener;
    private PhotoViewAttacher.OnPhotoTapListener tapListener;
    private float downX;
    private float lastX;
    private boolean moved;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Flings are not played by this stand-in. */
    public void setFlingEnabled(boolean enabled) {
    }

    /** The image keeps the view's height; this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnActionUpListener(PhotoViewAttacher.OnActionUpListener listener) {
        actionUpListener = listener;
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /**
     * Where the image is drawn in the view, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Moves the image by dx, dy, kept so that it covers the view.
     */
    public void offset(int dx, int dy) {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        float x = Math.max(Math.min(dx, -r.left), getWidth() - r.right);
        matrix.postTranslate(x, 0);
        update();
    }

    /** The image is fitted again when the view's size changes, not on every layout pass. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        matrix.reset();
        if (d != null && d.getIntrinsicHeight() > 0 && getHeight() > 0) {
            float scale = (float) getHeight() / d.getIntrinsicHeight();
            matrix.setScale(scale, scale);
        }
        update();
    }

    private void update() {
        setImageMatrix(matrix);
        RectF r = getDisplayRect();
        if (matrixListener != null && r != null) {
            matrixListener.onMatrixChanged(r);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (touchEnabled && moved) {
                    offset((int) (event.getX() - lastX), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && tapListener != null) {
                    tapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
                }
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
