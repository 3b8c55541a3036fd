/*
 * Theme loaded from another installed package. The constructor swaps in that package's Resources
 * and name, so parsing and every resource lookup in DefaultTheme target the other app. Its config
 * is the raw resource named config, and its thumbnails are drawables named preview_1, preview_2
 * and so on.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class PackageTheme extends DefaultTheme {
	private String pluginPackageName;

	PackageTheme(Context context, String s)
			throws PackageManager.NameNotFoundException {
		// configResId is 0 here; openConfigStream is overridden and never uses it.
		super(context, 0);

		pluginPackageName = s;
		Resources resources1 = context.getPackageManager()
				.getResourcesForApplication(pluginPackageName);
		setResources(resources1);
		setPackageName(pluginPackageName);
	}

	@Override
	protected InputStream openConfigStream(Context context) {
		// If no config resource exists, the id is 0 and openRawResource throws; getItemCount
		// catches that and returns -1.
		int i = getResources().getIdentifier("config", "raw", pluginPackageName);
		return getResources().openRawResource(i);
	}

	@Override
	public ThemeFont getThemeInfo() {
		ThemeFont assetFontTheme = (ThemeFont) super.getThemeInfo();
		return assetFontTheme;
	}

	@Override
	public Bitmap getThumbnail(int index) {
		Resources themeResources = getResources();
		Bitmap resources = null;
		// Example: index 0 looks up preview_1. RGB_565 decodes with no alpha and two bytes per
		// pixel.
		int i = themeResources.getIdentifier("preview_" + (index + 1), "drawable", getTitle());
		if (i != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			resources = BitmapFactory.decodeResource(themeResources, i, options);
		}
		return resources;
	}

	@Override
	public String getTitle() {
		return pluginPackageName;
	}
}
