/*
 * Picker over phone contacts. loadItems shows a progress dialog that cannot be cancelled and
 * starts a ContactLoader on another thread. initItemView and bindItem give each row a fixed number
 * color and icon. loadPhoneNumber is the static lookup the loader uses to find each contact's
 * number.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.android.launcher3.privacy.BlockListViewHolder;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.data.ContactBean;

public class ContactPicker extends PickerAdapter {
    public ContactPicker(PrivacyActivity activity) {
        super(activity);
    }

    @Override
    protected void initItemView(BlockListViewHolder holder) {
        // This runs once per inflated row, so the color carries over when the row is recycled.
        holder.numberView.setTextColor(-24512);
    }

    @Override
    protected void bindItem(BlockListViewHolder holder, ContactBean cb) {
        ContactItem item = (ContactItem) cb;
        holder.numberView.setText(" " + item.number);
        holder.numberView.setCompoundDrawablesWithIntrinsicBounds(2130837652, 0, 0, 0);
    }

    public static void loadPhoneNumber(ContactItem item, ContentResolver cr) {
        // Only the first phone row for the contact is used; if there is none, item.number is left
        // unset. The finally block closes the cursor even when reading fails.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"}, "contact_id=" + item.contactId, (String[]) null, (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item.number = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public void loadItems() {
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setMessage(this.activity.getResources().getString(2131296416));
        dialog.setCancelable(false);
        dialog.show();
        (new ContactLoader(this, dialog)).start();
    }
}
