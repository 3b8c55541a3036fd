/*
 * Finishes the owning NewAppTipActivity once its dialog is dismissed, so the activity closes
 * together with the dialog.
 */
package com.android.launcher3.privacy;

import android.content.DialogInterface;

class NewAppTipDismissListener implements DialogInterface.OnDismissListener {
    final NewAppTipActivity activity;

    NewAppTipDismissListener(NewAppTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
