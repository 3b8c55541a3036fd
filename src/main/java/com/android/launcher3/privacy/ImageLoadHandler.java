/*
 * Handler that loads preview bitmaps for items and hands each one to its image view on that view's
 * thread.
 */
package com.android.launcher3.privacy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.android.launcher3.privacy.data.PreviewItem;

/**
 * Load message handler
 */
class ImageLoadHandler extends Handler {
    final PrivacyActivity activity;

    ImageLoadHandler(final PrivacyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0x01 stops loading: it drops queued 0x02 requests from activity.handler and quits the
        // looper of the thread running this handler.
        if (msg.what == 0x01) {
            activity.handler.removeMessages(0x02);
            Looper.myLooper().quit();
        } else if (msg.what == 0x02) {
            final PreviewItem item = (PreviewItem) msg.obj;
            final ImageView previewItem;
            // Taking the view out of both maps under the itemToImage lock claims the request; an
            // item that no longer maps to a view is skipped as stale.
            synchronized (activity.itemToImage) {
                previewItem = (ImageView) activity.itemToImage.remove(item);
                if (null != previewItem) {
                    activity.imageToItem.remove(previewItem);
                }
            }
            if (null != previewItem) {
                // getPreview is called here so the preview is produced on this thread, which
                // hasPreview then checks; only setting the bitmap is posted to the view.
                if (!item.hasPreview()) {
                    item.getPreview();
                }
                if (item.hasPreview()) {
                    previewItem.post(new PreviewBitmapUpdater(this, previewItem, item));
                }
            }
        }
    }
}
