/*
 * Serves every item of the home screen and its folders from one SQLite table behind a content
 * provider. onCreate only builds the open helper, so the file and table are made on the first call
 * that asks the helper for a database. Query, update and delete pass their selection straight to
 * the table, and insert answers with the table's URI plus the new row id; all four share the one
 * helper and never look at the URI they are given.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.android.launcher3.settings.LauncherSettings;

/**
 * The favourites table: every item of the home screen and of its folders.
 */
public class LauncherProvider extends ContentProvider {

    /**
     * These names must match the columns made in the CREATE TABLE below, since callers build
     * ContentValues and selections from them.
     */
    static final Uri CONTENT_URI = Uri.parse("content://" + LauncherSettings.AUTHORITY + "/favorites");
    static final String TABLE = "favorites";
    static final String ID = "_id";
    static final String TITLE = "title";
    static final String INTENT = "intent";
    static final String CONTAINER = "container";
    static final String SCREEN = "screen";
    static final String CELL_X = "cellX";
    static final String CELL_Y = "cellY";
    static final String SPAN_X = "spanX";
    static final String SPAN_Y = "spanY";
    static final String RANK = "rank";
    static final String ITEM_TYPE = "itemType";
    // An app widget's id, or which of the launcher's own widgets an item is.
    static final String APPWIDGET_ID = "appWidgetId";
    // A shortcut's icon, as PNG.
    static final String ICON = "icon";
    /**
     * PageItem stores ITEM_TYPE_APP and ShortcutAction stores ITEM_TYPE_SHORTCUT in the itemType
     * column.
     */
    static final int ITEM_TYPE_APP = 0;
    static final int ITEM_TYPE_SHORTCUT = 1;
    static final int ITEM_TYPE_FOLDER = 2;
    static final int ITEM_TYPE_APPWIDGET = 4;
    static final int ITEM_TYPE_CUSTOM_WIDGET = 5;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper is at version 1 and its onUpgrade does nothing.
        helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Declaring _id as INTEGER PRIMARY KEY lets SQLite pick the row id when the values
                // carry no _id.
                db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                        + " spanY INTEGER, rank INTEGER, itemType INTEGER, appWidgetId INTEGER, icon BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so any URI of this provider reads the favorites table.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on error, so a failed insert answers with a URI ending
        // in /favorites/-1.
        return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
