package com.android.launcher3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * What the platform supports, and how much memory it has.
 */
public class LauncherFlags {

    public static final boolean SUPPORTS_REAL_DISPLAY_SIZE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static final boolean OUTLINE_INVALIDATES_VIEW =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The device's total memory in MB: the whole that a boost's freed memory is shown against.
     */
    public static long getToastStyle(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / 1024 / 1024;
    }
}
