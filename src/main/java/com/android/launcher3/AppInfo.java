/*
 * Builds a launchable app entry from a resolved launcher activity: its component, its label, a
 * sort key and the intent that starts it.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * An installed app that can be launched.
 */
public class AppInfo extends AppInfo2 {

    public ComponentName componentName;
    public Intent intent;
    public Comparable sortKey;
    /** In seconds; 0 if never used. */
    public long lastUsedTime;
    public Bitmap iconBitmap;
    public boolean needsIconRequest;

    /**
     * The label comes from the package manager and the sort key is its string form, so apps
     * compare by title; NEW_TASK is set because the start comes from outside the app's task.
     */
    AppInfo(Context context, ResolveInfo info) {
        ActivityInfo activity = info.activityInfo;
        componentName = new ComponentName(activity.packageName, activity.name);
        title = info.loadLabel(context.getPackageManager());
        sortKey = title.toString();
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
