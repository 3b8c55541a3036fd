/*
 * Declares what a theme source must offer: its key and title, load and readiness checks, named
 * bitmaps, wallpaper and per-page thumbnails, item lookup with lock state, and views for items. It
 * holds no state itself, so how these calls relate and in what order they may be made is left to
 * each implementing class.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public interface ThemeProvider {

    public String getKey();

    public int getPageCount();

    public boolean isLoaded();

    public Bitmap getBitmapByName(String resName);

    public ThemeFont getThemeInfo();

    public Bitmap getWallpaper();

    public void refresh();

    public boolean hasResource(String name);

    public boolean isReady();

    public Bitmap getThumbnail(int page);

    public String getTitle();

    public boolean isItemLocked(int position);

    public int getItemCount();

    public boolean hasItem(long id);

    public View createItemView(Context context, long id, ViewGroup parent);

    public Bitmap getScaledBitmap(int width, int height);

    public Bitmap getBitmap2(int size);

    public Bitmap processBitmap(Bitmap bitmap);
}
