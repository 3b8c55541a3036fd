/*
 * Loads message conversations into a picker list and fills in contact details for each one.
 * loadItems shows a blocking progress dialog and starts a ConversationLoadThread. That thread
 * calls getThreadAddress for each conversation's address and resolveContact for a name and photo,
 * then hands the list back through setItems. bindItem puts each conversation's snippet in the
 * row's number line.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.privacy.BlockListViewHolder;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.data.ContactBean;

public class ContactLoader2 extends PickerAdapter {

    /**
     * Telephony provider table of canonical addresses; getThreadAddress appends an id to this URI
     * to read one row.
     */
    private static Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");

    public ContactLoader2(PrivacyActivity activity) {
        super(activity);
    }

    @Override
    protected void initItemView(BlockListViewHolder holder) {
        // Colors the number line, which bindItem fills with the message snippet rather than a
        // phone number.
        holder.numberView.setTextColor(-6645094);
    }

    @Override
    protected void bindItem(BlockListViewHolder holder, ContactBean item) {
        // ConversationLoadThread only adds ThreadItem instances, so this cast holds for lists it
        // supplies.
        ThreadItem thread = (ThreadItem) item;
        holder.numberView.setText(thread.snippet);
    }


    /**
     * Stores sourceNumber on model, then looks it up in the contacts PhoneLookup table. From the
     * first match it sets displayName only if that is still empty, and always sets photoUri. With
     * no match or a null cursor, only the number is set. A null model returns before any query.
     */
    public static void resolveContact(String sourceNumber, ContentResolver cr, ContactBean model) {

        if (model == null) {
            return;
        }

        model.number = sourceNumber;

        Uri baseUri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
        // The number is URI-encoded so characters such as + or # stay inside one path segment.
        Cursor c = cr.query(Uri.withAppendedPath(baseUri, Uri.encode(sourceNumber)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null,
                null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    if (TextUtils.isEmpty(model.displayName)) {
                        model.displayName = c.getString(0);
                    }
                    model.photoUri = c.getString(1);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a column throws.
                c.close();
            }
        }

    }

    /**
     * Returns the first column of the first canonical-address row for the given id, or null when
     * the cursor is null or empty.
     */
    public static String getThreadAddress(ContentResolver cr, long threadId) {
        Cursor c = SqliteWrapper.query(LauncherApplication.getInstance(), cr, ContentUris.withAppendedId(CANONICAL_ADDRESS_URI, threadId), null,
                null, null, null);
        String msisdns = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int columnCount = c.getColumnCount();
                    for (int i=0; i<columnCount; i++) {
                        ErrorLogger.log(c.getColumnName(i));
                    }
                    msisdns = c.getString(0);
                }
            } finally {
                c.close();
            }
        }

        return msisdns;
    }

    @Override
    public void loadItems() {
        // The dialog cannot be dismissed by the user; it stays until ConversationLoadThread posts
        // a DismissDialogTask, which it does on success and on failure.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(2131296416));
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        new ConversationLoadThread(this, progressDialog).start();
    }
}
