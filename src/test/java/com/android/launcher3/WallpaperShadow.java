package com.android.launcher3;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The device's wallpaper service hands back the wallpaper that was set; Robolectric's shadow keeps
 * it but returns no drawable, which the theme previews draw from.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper == null || wallpaper.isRecycled() ? null : new BitmapDrawable(wallpaper);
    }
}
