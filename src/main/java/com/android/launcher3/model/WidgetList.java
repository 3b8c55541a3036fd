/*
 * Flattens the installed widget providers into one list that alternates a package's label with
 * that package's WidgetItems, so the list holds mixed types.
 */
package com.android.launcher3.model;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.launcher3.WidgetItem;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The device's app widgets grouped by package: each package's name, then its widgets.
 */
public class WidgetList extends ArrayList<Object> {

    public WidgetList(Context context) {
        PackageManager pm = context.getPackageManager();
        // Sorted by package name, so groups come out in package-name order, not label order;
        // within a group, providers keep the order the manager returned.
        TreeMap<String, ArrayList<WidgetItem>> packages = new TreeMap<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            String packageName = info.provider.getPackageName();
            if (!packages.containsKey(packageName)) {
                packages.put(packageName, new ArrayList<WidgetItem>());
            }
            packages.get(packageName).add(new WidgetItem(context, info));
        }
        for (String packageName : packages.keySet()) {
            try {
                add(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // A package the package manager cannot find is headed by its raw package name.
                add(packageName);
            }
            addAll(packages.get(packageName));
        }
    }
}
