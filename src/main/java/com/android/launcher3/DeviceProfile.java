package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the home screen grid and its icons for this display.
 */
public class DeviceProfile {

    public final int widthPx;
    public final int heightPx;
    public final int numColumns = 4;
    public final int numRows = 4;
    public final int numFolderColumns = numColumns;
    public final int iconSize;
    public final int iconSizePx;
    // The tallest an icon is drawn.
    public final int maxHeight;
    public final int iconDrawablePadding;
    public final int drawablePadding;

    DeviceProfile(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPx = metrics.widthPixels;
        heightPx = metrics.heightPixels;
        iconSize = iconSizePx = maxHeight = Math.round(48 * metrics.density);
        iconDrawablePadding = drawablePadding = Math.round(4 * metrics.density);
    }
}
