/*
 * Stands in for the contacts, call log and mms-sms providers in Robolectric tests. install()
 * registers one instance under all three authorities, the add methods fill an in-memory SQLite
 * database created in onCreate, and query() picks a table from the URI's first path segment. Rows
 * are linked by ids so that two-step lookups resolve: a thread's recipient_ids holds its address
 * row id for canonical-address, and a phone row's contact_id points at its contact for
 * phone_lookup. Inserts, deletes and updates made through the resolver change nothing.
 */
package com.android.launcher3.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The device's contacts, call log and message threads for Robolectric: one provider over an
 * in-memory database, answering the queries the privacy pickers make.
 */
public class PhoneData extends ContentProvider {

    /**
     * Created in onCreate, which Robolectric's setupContentProvider runs, so the add methods only
     * work on an instance returned by install().
     */
    private SQLiteDatabase db;

    /** Registers the provider for the contacts, call log and mms-sms authorities. */
    public static PhoneData install() {
        // setupContentProvider creates the provider under the contacts authority; the other two
        // authorities are pointed at that same instance, so all three share one database.
        PhoneData data = Robolectric.setupContentProvider(PhoneData.class, "com.android.contacts");
        for (String authority : new String[]{"call_log", "mms-sms"}) {
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(authority, data);
        }
        return data;
    }

    public void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", 1);
        // The generated _id becomes the phone row's contact_id below, which is what lets
        // phone_lookup join a number back to this contact.
        long id = db.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("data1", number);
        db.insert("phones", null, phone);
    }

    /** type 1 incoming, 2 outgoing, 3 missed. */
    public void addCall(String number, int type, long date) {
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("type", type);
        call.put("date", date);
        // Each call gets the same duration of 30; the name and photo_uri columns are left null.
        call.put("duration", 30);
        db.insert("calls", null, call);
    }

    public void addThread(String number, String snippet, long date) {
        ContentValues address = new ContentValues();
        address.put("address", number);
        // The address row's id links the thread to its number.
        long id = db.insert("addresses", null, address);
        ContentValues thread = new ContentValues();
        // Stored as text. For example, the first thread's address gets id 1 and recipient_ids "1",
        // and canonical-address/1 turns that back into the number.
        thread.put("recipient_ids", String.valueOf(id));
        thread.put("snippet", snippet);
        thread.put("type", 1);
        thread.put("date", date);
        db.insert("threads", null, thread);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table contacts (_id integer primary key autoincrement, display_name text, photo_thumb_uri text, has_phone_number int)");
        db.execSQL("create table phones (contact_id int, data1 text)");
        db.execSQL("create table calls (date int, type int, name text, number text, duration int, photo_uri text)");
        db.execSQL("create table addresses (_id integer primary key autoincrement, address text)");
        db.execSQL("create table threads (recipient_ids text, snippet text, type int, date int)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        String table;
        // Only the first segment picks the table; the caller's projection, selection, args and
        // order then apply to it unchanged, and threads and conversations both read one table.
        switch (path.get(0)) {
            case "calls": table = "calls"; break;
            case "threads": case "conversations": table = "threads"; break;
            case "contacts": table = "contacts"; break;
            case "data": table = "phones"; break;
            case "canonical-address":
                // Looks up the address by the row id in the second segment, ignoring the caller's
                // projection, selection and order.
                return db.query("addresses", new String[]{"address"}, "_id=?", new String[]{path.get(1)}, null, null, null);
            case "phone_lookup":
                // Selects the caller's columns from contacts joined to phones where the number
                // equals the second segment. For example, phone_lookup/555 after addContact(name,
                // "555") yields that contact's row; selection and order are ignored.
                return db.rawQuery("select " + TextUtils.join(",", projection)
                        + " from contacts join phones on contact_id = contacts._id where data1 = ?", new String[]{path.get(1)});
            // Any other path gets no cursor.
            default: return null;
        }
        return db.query(table, projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes through the resolver leave the database as it is and report nothing done.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
