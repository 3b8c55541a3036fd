/*
 * Font choice backed by a whole theme package. It parses that package's config only to obtain its
 * font, and reports the package name as its own.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;

public class PackageFontTheme extends PackageTheme implements ThemeFont {
	public PackageFontTheme(Context context, String packageName)
			throws PackageManager.NameNotFoundException {
		super(context, packageName);
	}

	@Override
	public Typeface getTypeface(Context context) {
		// This is null until a config with a font entry has been parsed, so applyResources or
		// getItemCount must run first.
		ThemeFont themeFont = getThemeInfo();
		Typeface typeface = themeFont.getTypeface(context);
		return typeface;
	}

	@Override
	public void applyResources(Context context, Resources resources) {
		getItemCount();
	}

	@Override
	public String getPackageName2() {
		return getTitle();
	}
}
