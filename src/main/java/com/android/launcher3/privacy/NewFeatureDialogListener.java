/*
 * Click handler for the intruder-photo dialog that PrivacyHomeFragment.onResume shows. Any click
 * closes the dialog, and a click on the record view also switches the activity to tab 1.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.view.View;

import com.android.launcher3.R;

class NewFeatureDialogListener implements View.OnClickListener {
    final PrivacyHomeFragment homePage;
    final Dialog dialog;

    NewFeatureDialogListener(PrivacyHomeFragment homePage, Dialog dialog) {
        this.homePage = homePage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedItem) {
        dialog.dismiss();
        if(R.id.record_view ==  clickedItem.getId()) {
            homePage.activity2.selectTab(1);
        }
    }
}
