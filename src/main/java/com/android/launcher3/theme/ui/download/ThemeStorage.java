/*
 * Holds the external storage "themes" directory path for downloaded theme files.
 */
package com.android.launcher3.theme.ui.download;

import android.os.Environment;

public class ThemeStorage {

    public static final String themeDir = Environment.getExternalStorageDirectory().toString() + "/themes";
}
