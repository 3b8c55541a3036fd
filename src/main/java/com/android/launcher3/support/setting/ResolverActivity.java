/*
 * Borrows the system resolver's own resources to read its "always use" labels, layouts and theme,
 * then reports them back. onCreate loads the system resolver's resources and strings first. If
 * they cannot be loaded, it only finishes with RESULT_CANCELED. Otherwise it applies the resolver
 * theme, builds the alert through setupResolver and finishes. finishWithResult returns the two
 * label strings and whether an always-use checkbox was found, and LauncherAction passes these to
 * its overlay.
 */
package com.android.launcher3.support.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.android.launcher3.actions.DeviceInfo;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.support.setting.resolver.ResolverHelper;

public class ResolverActivity extends AlertActivity {

	private Resources targetResources;

	private String alwaysUseText;
	private String useAlwaysText;
	private String whichAppText;
	private String whichHomeText;
	private boolean hasUseCheckbox;

	private AlertController.AlertParams alertParams;
	private CheckBox alwaysUseCheckBox;

	private PackageManager packageManager;

	private boolean showAlwaysUse;

	private String themeName = null;

	private void finishWithResult() {
		// Without the system resources there is nothing to report, so the result is
		// RESULT_CANCELED.
		if (targetResources == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = new Intent();
		// Either string is null when the system has no string resource of that name.
		intent.putExtra("extra_always_use", alwaysUseText);
		intent.putExtra("extra_use_always", useAlwaysText);
		intent.putExtra("extra_has_use_checkbox", hasUseCheckbox);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ErrorLogger.log(DeviceInfo.describeDevice());
		loadResources();

		if (targetResources == null) {
			super.onCreate(savedInstanceState);
			finishWithResult();
		} else {
			// The theme is set before setupResolver calls super.onCreate, because a theme must be
			// in place before the window and its views are created.
			applyTheme();
			setupResolver(savedInstanceState, ResolverHelper.getPickerIntent(this), "Title", true);
			// Whatever setupResolver built, the activity finishes straight away with the values it
			// collected.
			finishWithResult();
		}
	}

	private void applyTheme() {
		themeName = ResolverHelper.getThemeName();
		if (!TextUtils.isEmpty(themeName)) {
			int themeResId = targetResources.getIdentifier(themeName, "style", "android");
			setTheme(themeResId);
		}
	}

	// Loads the resources of the system's own resolver activity.
	private void loadResources() {
		try {
			targetResources = getPackageManager()
					.getResourcesForActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (targetResources != null) {
			loadStrings();
			hasUseCheckbox = ResolverHelper.hasUseCheckbox(this);
		}
	}

	private void loadStrings() {
		int resId;
		resId = targetResources.getIdentifier("activity_resolver_use_always", "string", "android");
		// getIdentifier returns 0 for a missing name, so each string is read only when the system
		// defines it.
		if (resId > 0) {
			alwaysUseText = targetResources.getString(resId);
		}
		resId = targetResources.getIdentifier("alwaysUse", "string", "android");
		if (resId > 0) {
			useAlwaysText = targetResources.getString(resId);
		}
		resId = targetResources.getIdentifier("whichApplication", "string", "android");
		if (resId > 0) {
			whichAppText = targetResources.getString(resId);
		}
		resId = targetResources.getIdentifier("whichHomeApplication", "string", "android");
		if (resId > 0) {
			whichHomeText = targetResources.getString(resId);
		}
	}

	protected void setupResolver(Bundle savedInstanceState, Intent intent, CharSequence title, boolean showAlwaysUse) {
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		this.showAlwaysUse = showAlwaysUse;

		alertParams = mAlertParams;
		alertParams.mTitle = title;

		int listLayout = targetResources.getIdentifier("resolver_list", "layout", "android");
		int gridLayout = targetResources.getIdentifier("resolver_grid", "layout", "android");
		// The grid layout is preferred; the list layout is used only when no grid layout exists.
		if (gridLayout > 0) {
			alertParams.mView = getLayoutInflater().inflate(gridLayout, null);
		} else if (listLayout > 0) {
			alertParams.mView = getLayoutInflater().inflate(listLayout, null);
		}

		if (alertParams.mView == null) {
			finishWithResult();
		} else {
			int id = targetResources.getIdentifier("alwaysUse", "id", "android");
			if (id > 0) {
				View view = alertParams.mView.findViewById(id);
				if (view != null && view instanceof CheckBox) {
					alwaysUseCheckBox = (CheckBox) view;
					// Finding the checkbox in the inflated system layout overrides the
					// ResolverHelper answer with true.
					hasUseCheckbox = true;
				}
			}
			try {
				setupAlert();
			} catch (Exception e) {
				e.printStackTrace();
				finishWithResult();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
