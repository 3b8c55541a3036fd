/*
 * Font theme that loads its typeface from an asset path in the calling context's assets. It
 * creates the typeface on the first request and returns the same instance afterwards.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public class AssetFontTheme extends ThemeFontBase {
	private String fontPath;
	private Typeface typeface;

	AssetFontTheme(String packageName, String fontPath) {
		super(packageName);
		this.fontPath = fontPath;
	}

	@Override
	public synchronized Typeface getTypeface(Context context) {
		// Synchronized, so concurrent first calls still build only one Typeface.
		if (this.typeface == null) {
			this.typeface = Typeface.createFromAsset(context.getAssets(), this.fontPath);
		}
		return this.typeface;
	}

	@Override
	public void applyResources(Context context, Resources resources) {
	}
}
