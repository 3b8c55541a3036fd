/*
 * An ImageView that shows an app's themed icon, built the same way CustomIconView builds its icon.
 * setAppInfo sets the drawable, stores the AppInfo as the tag and then asks LauncherAppState for
 * an icon when the app needs one. A later onItemChanged for the same tagged item runs setAppInfo
 * again. The device profile is read once, in the constructors.
 */
package com.android.launcher3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.AppInfo2;
import com.android.launcher3.BitmapIconDrawable;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.IconRequest;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;

public class SearchIconView extends ImageView {
    private LauncherAppState appState;
    private DeviceProfile deviceProfile;
    private IconRequest iconRequest;

    public SearchIconView(final Context context) {
        super(context);
        init();
    }

    public SearchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the profile used for the icon bounds is the one current when
     * the view was built.
     */
    private void init() {
        appState = LauncherAppState.getInstance();
        deviceProfile = appState.getProfile().deviceProfile;
    }

    public void setAppInfo(AppInfo info) {
        BitmapIconDrawable drawable = createThemedIcon(info.componentName.flattenToString(), info.iconBitmap);
        setImageDrawable(drawable);
        // The tag must be in place before updateIconRequest, which reads it to decide whether to
        // request an icon.
        super.setTag(info);

        updateIconRequest();
    }

    /**
     * The theme's bitmap for the component name wins when present, and a loaded theme
     * post-processes the result. Without a ready theme the passed bitmap goes straight into the
     * drawable.
     */
    public BitmapIconDrawable createThemedIcon(String componentName, Bitmap iconBitmap) {
        BitmapIconDrawable result;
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
        // The bounds come from the profile's iconSize; how the ImageView scales the drawable
        // within its own size is set by its scale type.
        drawable.setBounds(0, 0, deviceProfile.iconSize, deviceProfile.iconSize);
    }

    private void updateIconRequest() {
        // Cancels the previous request so a reused view never has two pending.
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

    public void onItemChanged(AppInfo2 appInfo2) {
        if (getTag() == appInfo2) {
            // Dropped without cancelling, so the updateIconRequest that setAppInfo runs below
            // finds nothing to cancel.
            iconRequest = null;

            if (appInfo2 instanceof AppInfo) {
                setAppInfo((AppInfo) appInfo2);
            }
        }
    }

}
