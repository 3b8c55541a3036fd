package com.android.launcher3.support.imagefetcher;

import android.os.Build;

class ImageUtils {
    /**
     * Since Honeycomb bitmaps live on the heap, so a plain BitmapDrawable needs no reference count.
     */
    static boolean usePlainDrawable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
