/*
 * Callback through which WallpaperListFragment reports the tapped wallpaper to its host.
 */
package com.android.launcher3.theme.ui.chooser;

import com.android.launcher3.theme.ui.bean.WallpaperBean;

public interface OnWallpaperSelectedListener {
    void onWallpaperSelected(WallpaperBean wallpaperBean);
}
