/*
 * A TextView that shows an app's icon above its title, or only a title for a search shortcut.
 * setAppInfo builds a themed icon, sizes it to the device profile's icon size, stores the AppInfo
 * as the view's tag and starts an icon request when the app needs one. onItemChanged rebuilds the
 * view only when the changed item is the same object held in its tag. The device profile and icon
 * size are read once, when the view is constructed.
 */
package com.android.launcher3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.AppInfo2;
import com.android.launcher3.BitmapIconDrawable;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.IconRequest;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.support.search.bean.SearchShortcut;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;

public class CustomIconView extends TextView {
	private LauncherAppState appState;
	private Drawable iconDrawable;
	private int iconSize;
	private DeviceProfile deviceProfile;
	private IconRequest iconRequest;

	public CustomIconView(final Context context) {
		super(context);
		init();
	}

	public CustomIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so the profile from LauncherAppState stays fixed for the life
	 * of the view.
	 */
	private void init() {
		appState = LauncherAppState.getInstance();
		deviceProfile = appState.getProfile().deviceProfile;
		iconSize = deviceProfile.iconSize;
	}

	public void setAppInfo(AppInfo info) {
		BitmapIconDrawable drawable = createThemedIcon(info.componentName.flattenToString(), info.iconBitmap);
		applyIcon(drawable, iconSize);
		setText(info.title);
		// The tag has to be set before updateIconRequest, which reads it back to decide whether to
		// request an icon.
		super.setTag(info);

		updateIconRequest();
	}

	public void setSearchShortcut(SearchShortcut shortcut) {
		setText(shortcut.getTitle());
		// Only the title and tag change here; the compound drawables are left as they were.
		super.setTag(shortcut);
	}

	private void updateIconRequest() {
		// Cancels any pending request first, so this view has at most one outstanding.
		if (iconRequest != null) {
			iconRequest.cancel();
			iconRequest = null;
		}

		if (getTag() instanceof AppInfo) {
			AppInfo app = (AppInfo) getTag();
			if (app.needsIconRequest) {
				iconRequest = LauncherAppState.getInstance().getIconRequests().
					requestIcon(this, app);
			}
		}
	}

	private void applyIcon(Drawable drawable, int size) {
		iconDrawable = drawable;
		// A size of -1 keeps the bounds the drawable already has.
		if (size != -1) {
			iconDrawable.setBounds(0, 0, size, size);
		}
		// Placing the drawable in the top slot puts the icon above the text.
		setCompoundDrawables(null, iconDrawable, null, null);
	}

	public void onItemChanged(AppInfo2 appInfo2) {
		if (getTag() == appInfo2) {
			// Cleared without calling cancel, so the updateIconRequest reached through setAppInfo
			// below does not cancel this request.
			iconRequest = null;

			if (appInfo2 instanceof AppInfo) {
				setAppInfo((AppInfo) appInfo2);
			}
		}
	}

	/**
	 * A theme bitmap named after the component replaces the given one when it exists. A loaded
	 * theme then processes whichever bitmap was chosen, and with no ready theme the given bitmap
	 * is used as it is.
	 */
	public BitmapIconDrawable createThemedIcon(String componentName, Bitmap iconBitmap) {
		BitmapIconDrawable result = null;
		ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
		if (themeProvider != null && themeProvider.isReady()) {
			if (themeProvider.hasResource(componentName)) {
				Bitmap icon = themeProvider.getBitmapByName(componentName);
				if (icon != null) {
					iconBitmap = icon;
				}
			}

			if (themeProvider.isLoaded()) {
				iconBitmap = themeProvider.processBitmap(iconBitmap);
			}
		}

		result = new BitmapIconDrawable(iconBitmap);
		result.setFilterBitmap(true);
		setIconBounds(result);
		return result;
	}

	public void setIconBounds(Drawable drawable) {
		drawable.setBounds(0, 0, deviceProfile.iconSize, deviceProfile.iconSize);
	}
}
