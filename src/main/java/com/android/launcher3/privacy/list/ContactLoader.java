/*
 * Background thread that queries contacts that have a phone number. For each one it builds a
 * ContactItem with the name, thumbnail URI and first phone number, then hands the list to
 * ContactPicker.setItems. The cursor is closed and the dialog dismissal is posted whether the loop
 * finishes or throws.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.android.launcher3.LauncherApplication;

import java.util.LinkedList;

class ContactLoader extends Thread {
    final ContactPicker picker;
    final ProgressDialog dialog;

    ContactLoader(ContactPicker picker, ProgressDialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ContentResolver cr = LauncherApplication.getInstance().getContentResolver();
        String[] PROJECTION = new String[]{"_id", "display_name", "photo_thumb_uri"};
        // The selection keeps only contacts flagged as having a phone number.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, "has_phone_number!=0", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    LinkedList items = new LinkedList();

                    while (true) {
                        if (cursor.isAfterLast()) {
                            break;
                        }

                        ContactItem item = new ContactItem();
                        item.contactId = cursor.getLong(0);
                        // Rows with an id of 0 or less are skipped, and the cursor must still
                        // advance here or the loop would never end.
                        if (item.contactId <= 0L) {
                            cursor.moveToNext();
                            continue;
                        }
                        item.displayName = cursor.getString(1);
                        item.photoUri = cursor.getString(2);
                        // This runs one extra query per contact to fill item.number.
                        ContactPicker.loadPhoneNumber(item, cr);
                        items.add(item);
                        cursor.moveToNext();
                    }

                    this.picker.setItems(items);
                }
            } catch (Throwable t) {
                cursor.close();
                LauncherApplication.handler.post(new ContactLoaderDismissTask(this));
                throw t;
            }
            cursor.close();
        }

        LauncherApplication.handler.post(new ContactLoaderDismissTask(this));
    }
}
