package com.android.launcher3.theme;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.launcher3.actions.ErrorLogger;

/**
 * A theme or font plugin asks the launcher to use it: type 1 is a font, any other type a theme.
 */
public class PluginApplyReceiver extends ThemeApplyReceiver {
    static final int TYPE_FONT = 1;

    @Override
    protected void applyTheme(Context context, String packageName, int type) {
        ThemeManager themes = ThemeManager.getInstance();
        try {
            if (type == TYPE_FONT) {
                themes.setFont(new PackageFontTheme(context.getApplicationContext(), packageName));
            } else {
                themes.setTheme(themes.createPackageTheme(context.getApplicationContext(), packageName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }
    }
}
