package com.android.launcher3.privacy;

import android.view.View;

import com.android.launcher3.privacy.ui.DropDownPopup;

/**
 * Dismisses the popup and reports the clicked view's tag as the selected index.
 */
final class TagClickListener implements View.OnClickListener {
    final DropDownPopup panel;
    final OnIndexSelectedListener callback;

    TagClickListener(DropDownPopup panel, OnIndexSelectedListener callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void onClick(View item) {
        panel.dismiss();
        this.callback.onIndexSelected((Integer) item.getTag());
    }
}
