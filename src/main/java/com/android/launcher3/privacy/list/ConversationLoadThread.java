/*
 * Background worker that reads the conversation list from the telephony provider, newest first,
 * and turns each row into a ThreadItem holding address, contact name, snippet, type and date. The
 * finished list goes to the owning ContactLoader2 through setItems. The progress dialog the owner
 * showed is closed by posting a DismissDialogTask to LauncherApplication.handler, whether the load
 * finishes or throws.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.privacy.data.ContactBean;

import java.util.LinkedList;
import java.util.List;

class ConversationLoadThread extends Thread {
    final ContactLoader2 owner;
    final ProgressDialog progressDialog;

    ConversationLoadThread(ContactLoader2 owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        ContentResolver cr = LauncherApplication.getInstance().getContentResolver();

        final String order = "date desc";
        final String[] projection = {"recipient_ids", "snippet", "type", "date"};
        // Queries the threads table with simple=true and the four projected columns, sorted by
        // date descending.
        Cursor conversationCursor = cr.query(Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true").build(), projection, null, null, order);
        if (conversationCursor != null) {
            try {
                // setItems is reached only when the cursor has at least one row; with an empty or
                // null result, the owner's items are left as they were.
                if (conversationCursor.moveToFirst()) {
                    List<ContactBean> data = new LinkedList<>();

                    while (!conversationCursor.isAfterLast()) {
                        // Column 0 of the projection, recipient_ids, is read as a long and used as
                        // the key for the canonical-address lookup; values of zero or below are
                        // skipped.
                        final Long threadId = conversationCursor.getLong(0);
                        if (threadId == 0 || threadId <=0) {
                            conversationCursor.moveToNext();
                            continue;
                        }

                        final String sourceNumber = ContactLoader2.getThreadAddress(cr, threadId);


                        // Rows without a resolvable address are dropped rather than shown as empty
                        // entries.
                        if (TextUtils.isEmpty(sourceNumber)) {
                            conversationCursor.moveToNext();
                            continue;
                        }


                        ThreadItem model = new ThreadItem();
                        ContactLoader2.resolveContact(sourceNumber, cr, model);

                        // With no contact match, the raw address becomes the display name, so a
                        // conversation with an unsaved number is listed under that number.
                        if (TextUtils.isEmpty(model.displayName)) {
                            model.displayName = sourceNumber;
                        }
                        model.snippet = conversationCursor.getString(1);
                        model.messageType = conversationCursor.getInt(2);
                        model.date = conversationCursor.getLong(3);
                        data.add(model);

                        conversationCursor.moveToNext();
                    }

                    owner.setItems(data);
                }
            } catch (Throwable e) {
                if(conversationCursor !=null) {
                    conversationCursor.close();
                }

                LauncherApplication.handler.post(new DismissDialogTask(this));
                throw e;
            }

        }

        if(conversationCursor !=null) {
            conversationCursor.close();
        }
        // Posted through LauncherApplication.handler so the dialog is touched from the handler's
        // thread, not from this worker thread.
        LauncherApplication.handler.post(new DismissDialogTask(this));
    }
}
