package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * The grid of the widget drawer: the launcher's own widgets, then the device's shortcuts.
 */
public class PackageList extends ArrayList<AppInfo2> {

    public PackageList(Context context) {
        addAll(AnimationConfig.all(context));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            add(new ShortcutItem(context, info));
        }
    }
}
