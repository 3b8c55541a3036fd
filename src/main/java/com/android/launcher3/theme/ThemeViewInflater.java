/*
 * Inflates a layout by id from another installed package. It returns null if the package cannot be
 * found or the id is 0.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemeViewInflater {
	public static View inflateFromPackage(Context context, String packageName,
										  int layoutId, ViewGroup parent) {
		View view = null;
		try {
			// Flags 3 are CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY, letting the layout use
			// the package's own view classes.
			context = context.createPackageContext(packageName, 3);
			if (layoutId != 0) {

				// The view is not attached; parent only supplies layout parameters.
				view = LayoutInflater.from(context).inflate(layoutId, parent, false);

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return view;
	}
}
