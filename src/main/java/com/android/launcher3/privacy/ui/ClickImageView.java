/*
 * An ImageView that keeps the last click listener set on it, so callers can read it back through
 * getOnClickListener.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClickImageView extends ImageView {
    private OnClickListener clickListener;

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet ats) {
        super(context, ats);
    }

    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The superclass gets the listener first so normal click handling still works; the same
        // reference, null included, is then kept for the getter.
        super.setOnClickListener(listener);
        this.clickListener = listener;
    }

}
