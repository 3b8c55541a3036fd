package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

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
        ComponentName component = item.intent.getComponent();
        applyIcon(iconCache.getIcon(component.getPackageName(), component.getClassName()),
                LauncherAppState.getInstance().getDeviceProfile().iconSize);
        setText(item.title);
        setTag(item);
    }

    public void applyFromAppInfo(AppInfo app, IconCache iconCache) {
        applyIcon(iconCache.getIcon(app.componentName.getPackageName(), app.componentName.getClassName()),
                LauncherAppState.getInstance().getDeviceProfile().iconSize);
        setText(app.title);
        setTag(app);
    }

    /**
     * Loads the icon of the app again.
     */
    public void refreshIcon() {
        if (getTag() instanceof PageItem) {
            applyFromPageItem((PageItem) getTag(), LauncherAppState.getInstance().getIconCache());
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
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }
}
