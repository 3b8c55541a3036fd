/*
 * Broadcast entry point for applying a theme. It reads the plugin package name and theme type from
 * the intent. It hands them to the subclass's applyTheme only when the name is non-empty and that
 * package is installed.
 */
package com.android.launcher3.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.actions.PackageUtils;

public abstract class ThemeApplyReceiver extends BroadcastReceiver {
	protected abstract void applyTheme(Context context, String packageName,
									   int type);

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("theme_plugin_package_name");
		// A missing theme_type extra reads as 0.
		int type = intent.getIntExtra("theme_type", 0);

		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		if (!PackageUtils.isPackageInstalled(context, packageName)) {
			return;
		}

		applyTheme(context, packageName, type);
	}
}
