package com.android.launcher3.support.imagefetcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that an ImageCache holds.
 */
class CachedBitmapDrawable extends BitmapDrawable {
    CachedBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
