/*
 * Handles the answer to a confirm dialog about one package. The dialog is always dismissed, and on
 * the positive button the package name is added to PrivacyManager's locked-apps set, which is then
 * saved through setLockedApps.
 */
package com.android.launcher3.privacy;

import android.content.DialogInterface;

import java.util.Set;

class AddPackageConfirmListener implements DialogInterface.OnClickListener {
    final NewAppTipActivity activity;
    final String packageName;

    AddPackageConfirmListener(NewAppTipActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button only closes the dialog.
        if(-1 == id) {
            PrivacyManager pm = PrivacyManager.getInstance();
            Set<String> protectedPackages = pm.lockedApps;
            protectedPackages.add(packageName);
            pm.setLockedApps(protectedPackages);
        }
    }
}
