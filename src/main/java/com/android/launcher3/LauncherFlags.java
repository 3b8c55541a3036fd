package com.android.launcher3;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * What the platform supports.
 */
public class LauncherFlags {

    public static final boolean SUPPORTS_REAL_DISPLAY_SIZE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static final boolean OUTLINE_INVALIDATES_VIEW =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
