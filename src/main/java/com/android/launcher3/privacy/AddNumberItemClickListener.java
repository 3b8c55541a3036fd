/*
 * Handles a tap in the add-number dialog. The dialog is always dismissed first. Rows 0 to 2 log
 * their position and open the contact picker fragment with a data source chosen by the row, and
 * the row label becomes the title. Any other row shows the page's manual entry panel.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;
import com.android.launcher3.privacy.list.CallLogPicker;
import com.android.launcher3.privacy.list.ContactLoader2;
import com.android.launcher3.privacy.list.ContactPicker;

class AddNumberItemClickListener implements AdapterView.OnItemClickListener {
    final PrivacyMainPage owner;

    final Dialog dialog;

    final String[] labels;

    AddNumberItemClickListener(PrivacyMainPage owner, Dialog dialog, String[] labels) {
        this.owner = owner;
        this.dialog = dialog;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.dismiss();
        // Rows 0, 1 and 2 map to ContactLoader2, CallLogPicker and ContactPicker. In every case
        // the page is passed along with the data source, so the selected numbers come back through
        // PrivacyMainPage.onNumbersSelected.
        if (position == 0 || 1 == position || 2 == position) {
            PrivacyCenterBlockCallsStats.logAddNumSource(position);
            ContactPickerFragment picker = (ContactPickerFragment) owner.activity2.showFragmentByTag(ContactPickerFragment.class.getName(), null);
            owner.activity2.setTitle(labels[position]);
            if (position == 0) {
                picker.setDataSource(new ContactLoader2(owner.activity2), owner);
            } else if (1 == position) {
                picker.setDataSource(new CallLogPicker(owner.activity2), owner);
            } else {
                picker.setDataSource(new ContactPicker(owner.activity2), owner);
            }
        } else {
            // In the four-row dialog that PrivacyMainPage builds, this branch is the last row.
            owner.showManualInput();
        }
    }
}
