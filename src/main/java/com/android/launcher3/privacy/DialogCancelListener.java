/*
 * Cancel listener that clears the usage-access fragment's pendingAction, so the fragment's next
 * onResume finds nothing to run.
 */
package com.android.launcher3.privacy;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final UsageAccessFragment fragment;

    DialogCancelListener(UsageAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.pendingAction = null;
    }
}
