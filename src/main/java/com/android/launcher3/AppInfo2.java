package com.android.launcher3;

import com.android.launcher3.compat.UserHandleProvider;

/**
 * Any titled item of a list.
 */
public class AppInfo2 extends ItemInfo {

    public CharSequence title;
    public UserHandleProvider user = UserHandleProvider.getCurrentUser();
}
