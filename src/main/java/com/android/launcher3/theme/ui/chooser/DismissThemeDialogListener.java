/*
 * Cancel-button handler for the default-theme dialog; it only closes the owner's dialog, leaving
 * the theme unchanged.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;

class DismissThemeDialogListener implements View.OnClickListener {

    final ThemePickerActivity owner;

    DismissThemeDialogListener(ThemePickerActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
