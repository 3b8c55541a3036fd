/*
 * Opens the cities.db SQLite file at schema version 1 and creates the saved_cities table that
 * CityDao reads and writes.
 */
package com.android.launcher3.support.weather.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "saved_cities";

    public CityDbHelper(Context context) {

        super(context, "cities.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the only NOT NULL column, so inserting a City with a null name fails, while
        // every other column accepts null.
        String TABLE_CREATION_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, country_code TEXT, lon DOUBLE, lat DOUBLE, column_created_time LONG, last_updated_time LONG, wmo TEXT, perfer INTEGER );";
        db.execSQL(TABLE_CREATION_SQL);
    }

    /**
     * Empty, so if the version number is raised, the table built by onCreate stays as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
