/*
 * Shows a home-screen or folder item as a single-line, ellipsized title under its icon, taking the
 * icon from the current theme when one is ready and from the icon cache otherwise.
 * applyFromPageItem and applyFromAppInfo fill the view and store the item as its tag, and
 * refreshIcon reads that tag back to repeat the work, so the tag must stay the item.
 * setTextVisibility hides titles with a transparent colour and can restore them because the
 * original colours are kept at construction.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.launcher3.theme.ThemeFont;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;

/**
 * An item of the home screen: its icon above its title.
 */
public class BubbleTextView extends TextView {

    private final ColorStateList textColors;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setCompoundDrawablePadding(LauncherAppState.getInstance().getDeviceProfile().iconDrawablePadding);
        // Saved before any change, so setTextVisibility can bring back the layout's own colours
        // after hiding them.
        textColors = getTextColors();
    }

    /**
     * A title never scrolls, so a swipe that starts on an item turns the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public void applyFromPageItem(PageItem item, IconCache iconCache) {
        // A shortcut carries its own bitmap; any other item is looked up by its intent's
        // component, so that intent must name one.
        applyIcon(item instanceof ShortcutAction ? new BitmapIconDrawable(((ShortcutAction) item).icon)
                        : themedIcon(item.intent.getComponent(), iconCache),
                LauncherAppState.getInstance().getDeviceProfile().iconSize);
        setText(item.title);
        applyThemeFont();
        setTag(item);
    }

    public void applyFromAppInfo(AppInfo app, IconCache iconCache) {
        applyIcon(themedIcon(app.componentName, iconCache),
                LauncherAppState.getInstance().getDeviceProfile().iconSize);
        setText(app.title);
        applyThemeFont();
        setTag(app);
    }

    /**
     * The app's icon as the current theme draws it: the theme's own bitmap for the component if it
     * has one, shaped by the theme's template.
     */
    private Drawable themedIcon(ComponentName component, IconCache iconCache) {
        ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
        // With no theme, or one not ready, the cache's drawable is used as is, without the theme's
        // template.
        if (theme == null || !theme.isReady()) {
            return iconCache.getIcon(component.getPackageName(), component.getClassName());
        }
        String name = component.flattenToString();
        // Theme resources are keyed by the flattened component name; when the theme has none, the
        // cache's bitmap at icon size is used instead.
        Bitmap bitmap = theme.hasResource(name) ? theme.getBitmapByName(name) : null;
        if (bitmap == null) {
            bitmap = iconCache.getIconBitmap(component, LauncherAppState.getInstance().getDeviceProfile().iconSize);
        }
        // The template is applied only once the theme is loaded; before that the bitmap is shown
        // unshaped.
        return new BitmapIconDrawable(theme.isLoaded() ? theme.processBitmap(bitmap) : bitmap);
    }

    /**
     * Titles are written in the chosen font, or the theme's, else the default one.
     */
    private void applyThemeFont() {
        ThemeFont font = ThemeManager.getInstance().getCurrentFont();
        // A null typeface puts the view back on its default font.
        setTypeface(font == null ? null : font.getTypeface(getContext()));
    }

    /**
     * Loads the icon of the item again.
     */
    public void refreshIcon() {
        // Any other tag, including none, leaves the icon as it is.
        if (getTag() instanceof PageItem) {
            applyFromPageItem((PageItem) getTag(), LauncherAppState.getInstance().getIconCache());
        } else if (getTag() instanceof AppInfo) {
            applyFromAppInfo((AppInfo) getTag(), LauncherAppState.getInstance().getIconCache());
        }
    }

    public void setTextVisibility(boolean visible) {
        if (visible) {
            setTextColor(textColors);
        } else {
            setTextColor(Color.TRANSPARENT);
        }
    }

    public void setIcon(Drawable icon) {
        applyIcon(icon, LauncherAppState.getInstance().getDeviceProfile().iconSize);
    }

    protected void applyIcon(Drawable icon, int size) {
        // The bounds must be set here because setCompoundDrawables uses them as given; the icon
        // goes in the top slot, above the text.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }
}
