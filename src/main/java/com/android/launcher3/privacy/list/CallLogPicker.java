/*
 * Picker over recent calls. loadItems shows a progress dialog that cannot be cancelled and starts
 * a CallLogLoader, which fills the list and dismisses the dialog. bindItem prefixes the number
 * with a space and picks an icon from the call type.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;

import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.privacy.BlockListViewHolder;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.data.ContactBean;

public class CallLogPicker extends PickerAdapter {
    public CallLogPicker(PrivacyActivity activity) {
        super(activity);
    }

    @Override
    protected void bindItem(BlockListViewHolder holder, ContactBean cb) {
        CallItem item = (CallItem) cb;
        ErrorLogger.log("type: " + item.type);
        holder.numberView.setText(" " + item.number);
        // Types 1 and 2 are CallLog's incoming and outgoing codes, and each has its own icon;
        // every other type, such as missed, uses the third icon.
        if (1 == item.type) {
            holder.numberView.setCompoundDrawablesWithIntrinsicBounds(2130837653, 0, 0, 0);
        } else if (2 == item.type) {
            holder.numberView.setCompoundDrawablesWithIntrinsicBounds(2130837655, 0, 0, 0);
        } else {
            holder.numberView.setCompoundDrawablesWithIntrinsicBounds(2130837654, 0, 0, 0);
        }

    }

    @Override
    public void loadItems() {
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setMessage(this.activity.getResources().getString(2131296416));
        dialog.setCancelable(false);
        dialog.show();
        (new CallLogLoader(this, dialog)).start();
    }
}
