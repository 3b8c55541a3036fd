package com.android.launcher3.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for Robolectric: image and video rows over an in-memory database, each
 * row a small file written under external storage, answering the queries and deletes the hide
 * pages make; a photo's thumbnail is the file itself.
 */
public class MediaData extends ContentProvider {

    private SQLiteDatabase db;

    public static MediaData install() {
        // Robolectric's native runtime looks up its JNI class references on their first use, which
        // can fail on a loader thread (the process aborts): they are made here, on the test's thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        return Robolectric.setupContentProvider(MediaData.class, "media");
    }

    /** Writes a small JPEG of one colour at path (under external storage) and adds its row. */
    public File addImage(String path, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        add("images", file, 0);
        return file;
    }

    /** Writes a small file as a video of the given length at path and adds its row. */
    public File addVideo(String path, long durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        add("video", file, durationMs);
        return file;
    }

    private void add(String table, File file, long durationMs) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName());
        row.put("bucket_id", String.valueOf(file.getParent().hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("duration", durationMs);
        db.insert(table, null, row);
    }

    public int count(String table) {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1).equals("images") ? "images" : "video";
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, _data text,"
                    + " _display_name text, title text, bucket_id text, bucket_display_name text,"
                    + " date_modified int, duration int)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = db.query(table(uri), new String[]{"_data"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("images") ? "image/jpeg" : "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
