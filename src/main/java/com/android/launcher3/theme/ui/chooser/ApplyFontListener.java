/*
 * Confirm-button handler for the default-font dialog: resets the font through the owner, then
 * closes the owner's dialog.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;

/**
 * 恢复字体到默认
 */
class ApplyFontListener implements View.OnClickListener {

    final FontPickerActivity owner;

    ApplyFontListener(FontPickerActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.applyDefaultFont();
        owner.dialog.dismiss();
    }
}
