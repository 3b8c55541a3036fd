/*
 * Stand-in for the project's fork of the PhotoView library (not on any registry): only the
 * listener types that the wallpaper screen uses, written from its calls.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.View;

public class PhotoViewAttacher {

    public interface OnActionUpListener {
        void onActionUp();
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
