/*
 * Waits until the fragment's content container has a nonzero height after layout, then passes that
 * height to adjustBottomMargin.
 */
package com.android.launcher3.support.weather.fragment;

import android.view.ViewTreeObserver;

class HeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeatherFragment fragment;

    HeightListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int contentHeight = fragment.contentContainer.getHeight();
        if (contentHeight > 0) {
            // Removing itself first keeps the resize to one run, while zero-height passes leave it
            // waiting for a later layout.
            fragment.contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            fragment.adjustBottomMargin(contentHeight);
        }
    }
}
