package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-screen panel over the home screen that keeps its content clear of the system bars.
 */
public abstract class BaseContainerView extends FrameLayout implements InsetsHandler {

    private final Rect insets = new Rect();

    public BaseContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setInsets(Rect insets) {
        onInsetsChanged(new Rect(this.insets), insets);
        this.insets.set(insets);
    }

    protected abstract void onInsetsChanged(Rect previousInsets, Rect insets);

    public abstract View getRevealView();

    public abstract View getContentView();
}
