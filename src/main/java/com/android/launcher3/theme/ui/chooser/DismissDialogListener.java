/*
 * Cancel-button handler for the default-font dialog; it only closes the owner's dialog without
 * changing the font.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final FontPickerActivity owner;

    DismissDialogListener(FontPickerActivity owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
