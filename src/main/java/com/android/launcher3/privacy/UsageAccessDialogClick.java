/*
 * Click handler for the usage-access dialog: any wired button dismisses the dialog, and OK also
 * logs a stat and opens the system usage-access settings from the fragment.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PrivacyCenterApplockStats;

class UsageAccessDialogClick implements View.OnClickListener {
    final UsageAccessFragment fragment;

    final Dialog dialog;

    UsageAccessDialogClick(UsageAccessFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final int id = v.getId();
        if (R.id.ok == id) {
            PrivacyCenterApplockStats.logEvent("Android5SettingYes");
            try {
                Intent intentUsageAccess = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                fragment.startActivity(intentUsageAccess);
            } catch (Exception e) {
                PrivacyManager.usageStatsCheckEnabled = false;
                ErrorLogger.log(e);
            }
        }
    }
}
