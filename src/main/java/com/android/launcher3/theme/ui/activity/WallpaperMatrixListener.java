/*
 * Maps each matrix change of the photo view to a position for the activity's cursor.
 */
package com.android.launcher3.theme.ui.activity;

import android.graphics.RectF;

import uk.co.senab.photoview.PhotoViewAttacher;

class WallpaperMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
    final WallpaperDetailActivity activity;

    WallpaperMatrixListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onMatrixChanged(RectF rect) {
        // Moves the cursor along with the horizontal offset of the image.
        if (!this.activity.isDragging && this.activity.maxOffset != 0) {
            // Skipped while the user drags and while maxOffset is 0, so there is no division by
            // zero; a rect.left of 150 with a maxOffset of 300 puts the cursor at 0.5.
            this.activity.cursorView.setCursorPosition(rect.left / this.activity.maxOffset);
        }
    }
}
