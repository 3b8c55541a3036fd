package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, and the folder geometry they give.
 */
public class LauncherPrefs {

    public final int folderCellGap;
    // A negative width means the cells share the folder's width.
    public final int folderCellWidthPx = -1;
    public final int folderCellHeightPx;
    public final int folderIconPadding;

    LauncherPrefs(Context context, DeviceProfile profile) {
        float density = context.getResources().getDisplayMetrics().density;
        folderCellGap = Math.round(8 * density);
        folderIconPadding = profile.iconDrawablePadding;
        folderCellHeightPx = profile.iconSize + folderIconPadding + Math.round(24 * density);
    }

    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    /**
     * The page transition style of the home screen, a TransformRegistry id; -1 is no effect.
     */
    public static int getPageTransformStyle() {
        return getPrefs().getInt("page_transform_style", -1);
    }

    public static void setPageTransformStyle(int style) {
        getPrefs().edit().putInt("page_transform_style", style).apply();
    }

    static SharedPreferences getPrefs() {
        return LauncherAppState.getInstance().getContext()
                .getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE);
    }
}
