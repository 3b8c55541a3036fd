/*
 * Background thread that reads the system call log newest first, builds one CallItem for each
 * distinct number of at least four characters, and hands the list to the CallLogPicker through
 * setItems. On API 23 and later the photo URI comes from the call-log row itself. Earlier versions
 * pass each item to ContactLoader2.resolveContact instead. Whether the query finds rows, finds
 * none or throws, the progress dialog dismissal is posted to the handler.
 */
package com.android.launcher3.privacy.list;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.util.LinkedList;
import java.util.TreeMap;

class CallLogLoader extends Thread {
    final CallLogPicker picker;
    final ProgressDialog dialog;

    CallLogLoader(CallLogPicker picker, ProgressDialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ContentResolver cr = LauncherApplication.getInstance().getContentResolver();
        boolean isM = Build.VERSION.SDK_INT >= 23;
        // The column order fixes the indexes read below: 0 date, 1 type, 2 name, 3 number, 4
        // duration, and 5 photo_uri only when isM is true.
        String[] projection = isM ? new String[]{"date", "type", "name", "number", "duration", "photo_uri"} : new String[]{"date", "type", "name", "number", "duration"};
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, projection, null, null, "date desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    LinkedList items = new LinkedList();
                    // Keeps only the first (most recent) call per number.
                    TreeMap map = new TreeMap();

                    while (true) {
                        if (cursor.isAfterLast()) {
                            break;
                        }

                        String number = cursor.getString(3);
                        // A null number or one shorter than four characters is skipped, so "123"
                        // is dropped. A later, older row with a number already in the map is
                        // ignored as well.
                        if (number != null && number.length() >= 4 && !map.containsKey(number)) {
                            CallItem item = new CallItem();
                            item.number = number;
                            item.displayName = cursor.getString(2);
                            // An unnamed caller shows the number as its display name.
                            if (TextUtils.isEmpty(item.displayName)) {
                                item.displayName = item.number;
                            }

                            item.type = cursor.getInt(1);
                            item.date = cursor.getLong(0);
                            item.duration = cursor.getInt(4);
                            if (isM) {
                                item.photoUri = cursor.getString(5);
                            } else {
                                ContactLoader2.resolveContact(item.number, cr, item);
                            }

                            items.add(item);
                            map.put(number, item);
                        }

                        cursor.moveToNext();
                    }

                    // A null or empty cursor never reaches setItems, so the picker keeps whatever
                    // items it had before.
                    this.picker.setItems(items);
                }
            } catch (Throwable throwable) {
                // On failure the cursor is closed and the dialog is dismissed before the throwable
                // propagates; the normal close and dismissal below are then skipped.
                cursor.close();
                LauncherApplication.handler.post(new CallLoaderDismissTask(this));
                throw throwable;
            }
            cursor.close();
        }

        LauncherApplication.handler.post(new CallLoaderDismissTask(this));
    }
}
