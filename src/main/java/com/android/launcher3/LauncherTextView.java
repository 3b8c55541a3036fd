package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain text view of the launcher's screens.
 */
public class LauncherTextView extends TextView {

    public LauncherTextView(Context context) {
        super(context);
    }

    public LauncherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
