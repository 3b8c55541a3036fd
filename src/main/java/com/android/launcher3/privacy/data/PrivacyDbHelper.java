/*
 * Keeps privacy data in one SQLite database, privacy.db, through a lazily created shared instance.
 * black_list is keyed by phone number. block_list gets one row per addBlockContact call, stamped
 * with the call's time. hidden_file links a hidden copy's path to its original path, with a type,
 * an optional JPEG preview and extra data. Readers map rows to ContactBean, ContactRecord and
 * HiddenBean by column position, so they depend on the column order set in onCreate.
 * saveHiddenFiles writes each new row id back into its bean, and deleteHiddenFiles and getPreview
 * then use that id, treating negative ids as unsaved.
 */
package com.android.launcher3.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PrivacyDbHelper extends SQLiteOpenHelper {
    /**
     * Table and column names used to build the SQL below; they must match the names created in
     * onCreate.
     */
    public static class DbProj {
        public static final String NUMBER = "number";
        public static final String TABLE_BLACK_LIST = "black_list";
        public static final String TABLE_HIDDEN_FILE = "hidden_file";
        public static final String TABLE_BLOCK_LIST = "block_list";
        public static final String URI = "photo";
        public static final String BLOCK_TIME = "block_time";
        public static final String ID = "id";
        public static final String PATH = "file_path";
        public static final String ORIGIN_PATH = "orig_path";
        public static final String TYPE = "type";
        public static final String PREVIEW = "preview";
        public static final String EXTRA_DATA = "extra_data";

    }

    private static final String DB_NAME = "privacy.db";
    private static final int VERSION = 1;
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static PrivacyDbHelper instance;

    private PrivacyDbHelper() {
        // LauncherApplication's context must be available before the first getInstance call.
        super(LauncherApplication.getAppContext(), DB_NAME, null, VERSION);
    }

    /**
     * Builds the helper on first use only; SQLiteOpenHelper opens the database file later, when a
     * read or write method first asks for it.
     */
    public static PrivacyDbHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyDbHelper();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created only if absent; the column order here is what the index-based
        // readers below rely on.
        db.execSQL("create table if not exists black_list (number text primary key, name text, photo text);");
        // Column indexes used by the hidden-file readers: 0 id, 1 file_path, 2 orig_path, 3 type,
        // 4 preview, 5 extra_data.
        db.execSQL("create table if not exists hidden_file (id integer primary key AUTOINCREMENT, file_path text not null, orig_path text not null, type integer not null, preview BOLB, extra_data text);");
        // Column indexes used by getBlockList: 0 id, 1 number, 2 name, 3 block_time, 4 photo.
        db.execSQL("create table if not exists block_list (id integer primary key AUTOINCREMENT, number text not null, name text, block_time int not null, photo text);");
    }

    /**
     * With VERSION at 1 there is no upgrade step; raising VERSION without adding code here leaves
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the first black_list row whose number contains the input as a substring, or null for
     * empty input or no match. For example "5551" becomes the pattern "%5551%" and matches a
     * stored "+15551234"; a % or _ in the input also acts as a wildcard.
     */
    public ContactBean findBlackListByNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            String sql = "select * from " + DbProj.TABLE_BLACK_LIST + " where " + DbProj.NUMBER + " like ?";
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{"%" + number + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                ContactBean bean = new ContactBean();
                // Columns 0 to 2 are number, name and photo, in onCreate order.
                bean.number = cursor.getString(0);
                bean.displayName = cursor.getString(1);
                bean.photoUri = cursor.getString(2);
                cursor.close();
                return bean;
            } else {
                if (cursor != null) {
                    cursor.close();
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns every block_list row as a ContactRecord, newest block_time first; with no rows it
     * returns an empty list, not null.
     */
    public List<ContactRecord> getBlockList() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ContactRecord> results = new LinkedList();
        String sql = "select * from " + DbProj.TABLE_BLOCK_LIST + " order by " + DbProj.BLOCK_TIME + " desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(0);
                String number = cursor.getString(1);
                String name = cursor.getString(2);
                // block_time in milliseconds, as written by addBlockContact.
                long times = cursor.getLong(3);
                String photo_uri = cursor.getString(4);
                ContactRecord contactRecord = new ContactRecord(number, name, times);
                contactRecord.photoUri = photo_uri;
                results.add(contactRecord);
                cursor.moveToNext();
            }

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Returns all black_list rows in no set order, or an empty list when there are none.
     */
    public List<ContactBean> getBlackList() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ContactBean> results = new LinkedList();
        String sql = "select * from " + DbProj.TABLE_BLACK_LIST;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                ContactBean bean = new ContactBean();
                bean.number = cursor.getString(0);
                bean.displayName = cursor.getString(1);
                bean.photoUri = cursor.getString(2);
                results.add(bean);
                cursor.moveToNext();
            }

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return results;
    }

    /**
     * Inserts one block_list row built from the bean's content values plus the current time in
     * milliseconds. Returns the new row id, or -1 when the bean or its number is empty or the
     * insert fails.
     */
    public long addBlockContact(ContactBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.number)) {
            long result = -1L;
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = bean.toContentValues();
            values.put(DbProj.BLOCK_TIME, System.currentTimeMillis());
            // A non-empty photo URI is stored under the photo column; an empty one adds nothing
            // here.
            if (!TextUtils.isEmpty(bean.photoUri)) {
                values.put(DbProj.URI, bean.photoUri);
            }

            result = db.insert(DbProj.TABLE_BLOCK_LIST, null, values);
            return result;
        } else {
            return -1L;
        }
    }

    /**
     * Writes all beans in one transaction. Because number is the primary key, new numbers are
     * inserted and existing ones overwritten. Beans with an empty number are skipped, rows not in
     * the collection are kept, and a null collection does nothing.
     */
    public void replaceBlackList(Collection<ContactBean> blackList) {
        if (blackList != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            Iterator iterator = blackList.iterator();

            while (iterator.hasNext()) {
                ContactBean bean = (ContactBean) iterator.next();
                if (!TextUtils.isEmpty(bean.number)) {
                    db.replace(DbProj.TABLE_BLACK_LIST, null, bean.toContentValues());
                }
            }

            // Marking the transaction successful before endTransaction is what commits the batch;
            // without it every replace would be rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * Inserts or overwrites one black_list row; returns the row id, or -1 for a null bean, an
     * empty number or a failed write.
     */
    public long saveBlackListEntry(ContactBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.number)) {
            return this.getWritableDatabase().replace(DbProj.TABLE_BLACK_LIST, null, bean.toContentValues());
        } else {
            return -1L;
        }
    }

    /**
     * Deletes every black_list row whose number equals one of the beans' numbers, in one statement
     * with bound arguments. For two beans the clause is " number=? or number=?" with args {n1,
     * n2}. A null or empty collection does nothing.
     */
    public void deleteBlackList(Collection<ContactBean> blackList) {
        if (blackList != null && !blackList.isEmpty()) {
            StringBuilder b = new StringBuilder();
            int blackListSize = blackList.size();
            String[] args = new String[blackListSize];
            int i = 0;

            ContactBean bean;
            // i advances with the iterator, so args[i] lines up with the i-th placeholder, and "
            // or" is left out after the last term.
            for (Iterator iterator = blackList.iterator(); iterator.hasNext(); ++i) {
                bean = (ContactBean) iterator.next();
                b.append(" number=?");
                args[i] = bean.number;
                if (i != blackListSize - 1) {
                    b.append(" or");
                }
            }

            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + DbProj.TABLE_BLACK_LIST + " where " + b.toString(), args);
        }

    }

    /**
     * Decodes the stored preview for one hidden_file id. Returns null for a negative id (an
     * unsaved bean), a missing row, a NULL preview, or bytes BitmapFactory cannot decode.
     */
    public Bitmap getPreview(long id) {
        if (id < 0L) {
            return null;
        } else {
            String queryPreviewsSql = "select preview from " + DbProj.TABLE_HIDDEN_FILE + " where " + DbProj.ID
                    + "=" + id;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(queryPreviewsSql, null);

            Bitmap bitmap;
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                byte[] datas = cursor.getBlob(0);
                bitmap = null;
                if (datas != null) {
                    bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                }

                cursor.close();
            } else {
                bitmap = null;
                if (cursor != null) {
                    cursor.close();
                }
            }

            return bitmap;
        }
    }

    /**
     * Loads every hidden_file row in ascending id order and decodes each preview right away;
     * returns an empty list when there are no rows.
     */
    public List<HiddenBean> getHiddenFiles() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<HiddenBean> results = new LinkedList();
        String sql = "select * from " + DbProj.TABLE_HIDDEN_FILE + " order by " + DbProj.ID;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(0);
                String privatePath = cursor.getString(1);
                String originPath = cursor.getString(2);
                int type = cursor.getInt(3);
                // Column 4 is preview and column 5 is extra_data, as laid out in onCreate.
                byte[] datas = cursor.getBlob(4);
                Bitmap bitmap = null;
                if (datas != null) {
                    bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                }

                HiddenBean hiddenItem = new HiddenBean(privatePath, originPath, bitmap, id, type);
                hiddenItem.extra_data = cursor.getString(5);
                results.add(hiddenItem);
                cursor.moveToNext();
            }

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }

            return results;
        }

        return results;
    }

    /**
     * Like getHiddenFiles, but filtered to one type; each bean gets the passed type instead of
     * reading column 3.
     */
    public List<HiddenBean> getHiddenFilesByType(int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<HiddenBean> results = new LinkedList();
        String sql = "select * from " + DbProj.TABLE_HIDDEN_FILE + " where " + DbProj.TYPE + "=" + type + " order by " + DbProj.ID;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(0);
                String privatePath = cursor.getString(1);
                String originPath = cursor.getString(2);
                byte[] datas = cursor.getBlob(4);
                Bitmap bitmap = null;
                if (datas != null) {
                    bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                }

                HiddenBean bean = new HiddenBean(privatePath, originPath, bitmap, id, type);
                bean.extra_data = cursor.getString(5);
                results.add(bean);
                cursor.moveToNext();
            }

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return results;
    }

    /**
     * Deletes the hidden_file rows for the given beans in a single statement. Beans with a
     * negative id are ignored, and nothing runs if none remain. For ids 3 and 7 the statement ends
     * with "where id=3 or id=7".
     */
    public void deleteHiddenFiles(Collection<HiddenBean> hiddenBeans) {
        if (hiddenBeans != null && !hiddenBeans.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            SQLiteDatabase db = this.getWritableDatabase();

            for (HiddenBean bean : hiddenBeans) {
                long id = bean.id;
                // only beans that were saved have a row to delete
                if (id >= 0L) {
                    // The separator goes before every term except the first.
                    if (sb.length() != 0) {
                        sb.append(" or ");
                    }
                    sb.append("id=" + id);
                }
            }

            if (sb.length() != 0) {
                db.execSQL("delete from " + DbProj.TABLE_HIDDEN_FILE + " where " + sb.toString());
            }
        }

    }

    /**
     * Persists each bean. A bean with an id of 0 or more updates its existing row. Any other bean
     * is inserted and gets the new row id, or -1 if the insert fails. A null list does nothing.
     */
    public void saveHiddenFiles(List<HiddenBean> hiddenBeans) {
        if (hiddenBeans != null) {
            SQLiteDatabase db = this.getWritableDatabase();

            for (HiddenBean bean : hiddenBeans) {
                byte[] data = null;
                if (bean.preview != null) {
                    // The preview reference may return null; then no preview column is written, so
                    // an update keeps the stored preview and an insert leaves it NULL.
                    Bitmap previewBitmap = bean.preview.get();
                    if (previewBitmap != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Stored as JPEG at quality 100, so any transparency in the bitmap is
                        // lost.
                        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        data = out.toByteArray();

                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                ContentValues values = new ContentValues();
                values.put(DbProj.PATH, bean.getFilePath());
                values.put(DbProj.ORIGIN_PATH, bean.origPath);
                values.put(DbProj.TYPE, bean.type);
                // An empty extra_data is skipped, so an update keeps the old value instead of
                // clearing it.
                if (!TextUtils.isEmpty(bean.extra_data)) {
                    values.put(DbProj.EXTRA_DATA, bean.extra_data);
                }

                if (data != null) {
                    values.put(DbProj.PREVIEW, data);
                }

                if (bean.id >= 0L) {
                    values.put(DbProj.ID, bean.id);
                    // If no row has this id, update changes nothing and no row is inserted.
                    db.update(DbProj.TABLE_HIDDEN_FILE, values, DbProj.ID + "=" + bean.id, null);
                } else {
                    long id = db.insert(DbProj.TABLE_HIDDEN_FILE, null, values);
                    // insert returns -1 on failure; the bean then stays marked as unsaved, so
                    // later deletes and preview lookups skip it.
                    if (id < 0L) {
                        bean.id = -1L;
                    } else {
                        bean.id = id;
                    }
                }
            }
        }

    }
}
