/*
 * Waits for the photo view's first layout with a nonzero height, records that height and the
 * bitmap width scaled to it, then recomputes the activity's maximum offset.
 */
package com.android.launcher3.theme.ui.activity;

import android.view.ViewTreeObserver;

class WallpaperLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperDetailActivity activity;

    WallpaperLayoutListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        if (this.activity.photoView.getHeight() > 0) {
            this.activity.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.activity.viewHeight = this.activity.photoView.getHeight();
            // Keeps the bitmap's aspect ratio: a 1000x500 bitmap in an 800-high view gives a
            // displayWidth of 1600.
            this.activity.displayWidth = (this.activity.bitmapWidth * this.activity.viewHeight) / this.activity.bitmapHeight;
            this.activity.updateMaxOffset();
        }
    }
}
