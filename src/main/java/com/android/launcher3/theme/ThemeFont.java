/*
 * Font source that yields a typeface for a context, names its package, and prepares itself from
 * given resources.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public interface ThemeFont {
	Typeface getTypeface(Context context);

	String getPackageName2();

	void applyResources(Context context, Resources res);
}
