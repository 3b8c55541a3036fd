/*
 * Finishes the owning NewAppTipActivity when its dialog is cancelled, so closing the dialog this
 * way also closes the activity.
 */
package com.android.launcher3.privacy;

import android.content.DialogInterface;

class NewAppTipCancelListener implements DialogInterface.OnCancelListener {
    final NewAppTipActivity activity;

    NewAppTipCancelListener(NewAppTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
