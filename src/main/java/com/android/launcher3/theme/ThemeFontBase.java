/*
 * Base font that stores its package name and returns it unchanged from getPackageName2.
 */
package com.android.launcher3.theme;

public abstract class ThemeFontBase implements ThemeFont {
	private String packageName;

	ThemeFontBase(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public final String getPackageName2() {
		return this.packageName;
	}
}
