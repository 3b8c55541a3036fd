package com.android.launcher3;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the home screen pages and of the open folders.
 */
public class LauncherViewPager extends ViewPager {

    public LauncherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
