package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Activity icons from the package manager, kept once loaded.
 */
public class IconCache {

    private final PackageManager packageManager;
    private final HashMap<ComponentName, Drawable> icons = new HashMap<>();

    IconCache(Context context) {
        packageManager = context.getPackageManager();
    }

    public synchronized Drawable getIcon(String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        Drawable icon = icons.get(component);
        if (icon == null) {
            try {
                icon = packageManager.getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                icon = packageManager.getDefaultActivityIcon();
            }
            icons.put(component, icon);
        }
        return icon;
    }

    public Drawable getIconDrawable(String packageName, String className) {
        return getIcon(packageName, className);
    }

    /**
     * The activity's icon drawn on a square bitmap of the given size.
     */
    Bitmap getIconBitmap(ComponentName component, int size) {
        Drawable icon = getIcon(component.getPackageName(), component.getClassName());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
