/*
 * Content provider over the single SQLite table "downstatus", which stores one row per theme
 * download. Query, insert, update and delete all pass the caller's selection straight to that
 * table. The request URI serves only for change notification. Queries register their cursor for
 * change notification, and writes notify observers of the given URI only when something changed.
 */
package com.android.launcher3.theme.ui.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.android.launcher3.R;
import com.android.launcher3.theme.ui.database.ThemeDbHelper;

public class ThemeDownStatusProvider extends ContentProvider {

    private ThemeDbHelper dbHelper;
    /**
     * Cached on the first call and never rebuilt. The authority comes from the string resource
     * read through the context of that first call.
     */
    public static Uri contentUri;
    /**
     * Used whenever a caller passes a null projection. cursorToTheme relies on every one of these
     * columns being present.
     */
    public static String[] defaultProjection = {
            "_id",
            "name",
            "package_name",
            "preview_url",
            "current_size",
            "total_size",
            "download_url",
            "file_path",
            "file_hashcode",
            "status",
            "last_modify_time"
    };

    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            contentUri = Uri.parse("content://" + context.getString(R.string.authority) + "/downstatus");
        }
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ThemeDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI path is not examined, so every URI maps to the same table.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("downstatus");
        if (projection == null)
            projection = defaultProjection;
        Cursor cursor = builder.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Lets observers registered on this URI be notified when insert, update or delete calls
        // notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // db.insert returns -1 on failure. The returned URI is still built, and in that case ends
        // in "/-1".
        long id = db.insert("downstatus", null, values);
        if (id != -1)
            getContext().getContentResolver().notifyChange(uri, null);
        return Uri.parse(getContentUri(getContext()) + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectrows = db.delete("downstatus", selection, selectionArgs);
        // Observers are notified only when at least one row was removed.
        if (affectrows >= 1)
            getContext().getContentResolver().notifyChange(uri, null);
        return affectrows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectrows = db.update("downstatus", values, selection, selectionArgs);
        // No notification is sent when the selection matched no row.
        if (affectrows >= 1)
            getContext().getContentResolver().notifyChange(uri, null);
        return affectrows;
    }
}
