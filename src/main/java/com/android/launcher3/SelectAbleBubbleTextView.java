package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A BubbleTextView for choice lists; its background shows whether it is the selected choice.
 */
public class SelectAbleBubbleTextView extends BubbleTextView {

    public SelectAbleBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Drawable icon, int size) {
        applyIcon(icon, size);
    }

    public int getIconSize() {
        return LauncherAppState.getInstance().getDeviceProfile().iconSize;
    }
}
