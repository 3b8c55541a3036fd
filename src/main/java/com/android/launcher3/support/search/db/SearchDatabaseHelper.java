/*
 * Creates the search.db SQLite database, version 1, which holds one websearchhistory table of past
 * queries and the time each was last run.
 */
package com.android.launcher3.support.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDatabaseHelper extends SQLiteOpenHelper {

    public SearchDatabaseHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on query keeps a single row per query text.
        String table = "CREATE TABLE " + "websearchhistory" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "query" + " TEXT NOT NULL UNIQUE,"
                + "lastquerytime" + " LONG"
                + ")";
        db.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and recreates it empty, so stored history is lost.
        db.execSQL("DROP TABLE IF EXISTS " + "websearchhistory");
        onCreate(db);
    }
}
