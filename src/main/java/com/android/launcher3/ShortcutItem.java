package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * An activity that makes shortcuts (it answers ACTION_CREATE_SHORTCUT), as the widget drawer offers it; its
 * intent asks it for one.
 */
public class ShortcutItem extends AppInfo2 {

    public final ComponentName componentName;
    public final Intent intent;

    public ShortcutItem(Context context, ResolveInfo info) {
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        title = info.loadLabel(context.getPackageManager());
        intent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName);
    }
}
