package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An app icon bitmap as a drawable.
 */
public class BitmapIconDrawable extends BitmapDrawable {

    public BitmapIconDrawable(Bitmap bitmap) {
        super(LauncherAppState.getInstance().getContext().getResources(), bitmap);
    }
}
