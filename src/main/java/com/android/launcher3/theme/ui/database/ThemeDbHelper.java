/*
 * Opens theme.db at schema version 1 and, when the file is first created, builds three tables:
 * download status records, saved wallpapers and theme package names. onUpgrade does nothing, so
 * raising the version leaves existing tables as they are.
 */
package com.android.launcher3.theme.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThemeDbHelper extends SQLiteOpenHelper {
    public ThemeDbHelper(Context context) {
        super(context, "theme.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downstatus(_id INTEGER PRIMARY KEY," + "name VARCHAR(200) NOT NULL," + "package_name VARCHAR(200) NOT NULL," + "preview_url TEXT," + "current_size LONG," + "total_size LONG," + "download_url TEXT NOT NULL," + "file_path TEXT," + "file_hashcode VARCHAR(200)," + "status INTEGER," + "last_modify_time LONG);");
        // These columns match the ones WallpaperDao reads and writes.
        db.execSQL("CREATE TABLE wallpaper(_id INTEGER PRIMARY KEY ,preview_url TEXT ,download_url TEXT ,file_url TEXT,last_modify_time LONG);");
        db.execSQL("CREATE TABLE theme(_id INTEGER PRIMARY KEY ,package_name TEXT);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
