/*
 * Runnable, posted to an image view by ImageLoadHandler, that sets the item's preview bitmap on
 * that view from the view's own thread.
 */
package com.android.launcher3.privacy;

import android.widget.ImageView;

import com.android.launcher3.privacy.data.PreviewItem;

class PreviewBitmapUpdater implements Runnable {
    final ImageLoadHandler handler;
    final ImageView target;
    final PreviewItem item;

    PreviewBitmapUpdater(final ImageLoadHandler handler, final ImageView target, final PreviewItem item) {
        this.handler = handler;
        this.target = target;
        this.item = item;
    }

    @Override
    public void run() {
        target.setImageBitmap(item.getPreview());
    }
}
