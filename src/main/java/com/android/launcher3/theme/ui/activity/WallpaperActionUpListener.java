/*
 * Forwards each finger-up event from the photo view attacher to the activity's cursor view, and
 * drops the event while cursorView is null.
 */
package com.android.launcher3.theme.ui.activity;

import uk.co.senab.photoview.PhotoViewAttacher;

class WallpaperActionUpListener implements PhotoViewAttacher.OnActionUpListener {
    final WallpaperDetailActivity activity;

    WallpaperActionUpListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onActionUp() {
        if (this.activity.cursorView != null) {
            this.activity.cursorView.onActionUp();
        }
    }
}
