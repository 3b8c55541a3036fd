/*
 * Moves over any view that gains focus and takes its size, and hides when that view loses focus;
 * it works only when set as that view's focus listener.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A highlight that moves over the focused item of a folder.
 */
public class FocusIndicatorView extends View implements View.OnFocusChangeListener {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int[] target = new int[2];
            int[] own = new int[2];
            v.getLocationInWindow(target);
            ((View) getParent()).getLocationInWindow(own);
            // The offset is the focused view's window position less the parent's, so it lines up
            // only if this view's own layout position is the parent's origin.
            setTranslationX(target[0] - own[0]);
            setTranslationY(target[1] - own[1]);
            getLayoutParams().width = v.getWidth();
            getLayoutParams().height = v.getHeight();
            requestLayout();
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
