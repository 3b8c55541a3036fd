package com.android.launcher3.support.imagefetcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/*
* a drawable with weak reference to a bitmapWorkerTask allowing it to be cancelled
 */
class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the placeholder on a view does not keep a finished or cancelled task in memory;
     * getTask may therefore return null.
     */
    private final WeakReference<BitmapWorkerTask> taskRef;

    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
        // The loading bitmap is drawn while the task runs.
        super(res, bitmap);
        taskRef = new WeakReference<>(task);
    }

    public BitmapWorkerTask getTask() {
        return taskRef.get();
    }
}
