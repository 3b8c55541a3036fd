/*
 * Holds one shared constant, an interned authority string.
 */
package com.android.launcher3.settings;

public class LauncherSettings {

    public static final String AUTHORITY = "com.example.alpha.launcher.settings".intern();

}
