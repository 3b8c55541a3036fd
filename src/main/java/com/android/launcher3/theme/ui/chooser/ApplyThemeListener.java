/*
 * Confirm-button handler for the default-theme dialog: applies the default theme through the
 * owner, then closes the owner's dialog.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;

/**
 * 恢复桌面默认
 */
class ApplyThemeListener implements View.OnClickListener {

    final ThemePickerActivity owner;

    ApplyThemeListener(ThemePickerActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.applyDefaultTheme();
        owner.dialog.dismiss();
    }
}
