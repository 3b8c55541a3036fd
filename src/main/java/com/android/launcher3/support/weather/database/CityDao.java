/*
 * Saves and reads cities in the SQLite table that CityDbHelper creates. A single lazily created
 * instance comes from getInstance. Each method opens its own helper from the given Context, runs
 * one query, insert or delete, then closes the helper, so no connection is kept between calls.
 * saveCity first looks up the city's wmo value and inserts only when no row matches; this lookup
 * is what keeps wmo unique, because the table has no unique constraint on it. Reads copy each
 * row's columns into a new City field by field.
 */
package com.android.launcher3.support.weather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.launcher3.support.weather.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
    /**
     * Created on the first getInstance call. It keeps no per-call state; every method takes its
     * Context as an argument.
     */
    private static CityDao instance;

    private CityDao() {
    }

    public static CityDao getInstance() {
        if(instance == null) {
            instance = new CityDao();
        }

        return instance;
    }

    /**
     * A new row gets a preference of 99999. Under getAllCities' ascending sort on perfer, it
     * therefore comes after any row with a lower value, and among equal values it is ordered by
     * update time.
     */
    public void saveCity(Context context, City city) {
        //If city already saved, do nothing.
        if(getCityByWmo(context, city.getWmo()) != null) {
            return;
        }

        // The clock is read once, so a new row's created and last-updated times are equal.
        final long current = System.currentTimeMillis();

        CityDbHelper helper = new CityDbHelper(context);
        ContentValues values = new ContentValues();
        values.put("name", city.getName());
        values.put("country_code", city.getCountryCode());
        values.put("lat", city.getLat());
        values.put("lon", city.getLon());
        values.put("last_updated_time", current);
        values.put("column_created_time", current);
        values.put("perfer", 99999);
        values.put("wmo", city.getWmo());
        // The lookup above opened and closed its own helper, so this opens a fresh writable
        // connection. The row id returned by insert is not used.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(CityDbHelper.TABLE_NAME, null, values);
        helper.close();
    }

    /**
     * Returns the first row whose wmo equals the argument exactly, or null when no row matches.
     * The argument is passed as a bound parameter, not spliced into the SQL.
     */
    public City getCityByWmo(Context context, String wmo) {
        City city = null;
        CityDbHelper helper = new CityDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(CityDbHelper.TABLE_NAME,
                null,
                "wmo = ?",
                new String[]{wmo},
                null,
                null,
                null);
        if(cursor != null) {

            // Each lookup throws IllegalArgumentException if the column is absent. Any change to
            // the column names must be matched here and in getAllCities.
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int countryCodeIndex = cursor.getColumnIndexOrThrow("country_code");
            int latIndex = cursor.getColumnIndexOrThrow("lat");
            int lonIndex = cursor.getColumnIndexOrThrow("lon");
            int columnCreatedTimeIndex = cursor.getColumnIndexOrThrow("column_created_time");
            int lastUpdatedTimeIndex = cursor.getColumnIndexOrThrow("last_updated_time");
            int preferIndex = cursor.getColumnIndexOrThrow("perfer");
            int wmoInt = cursor.getColumnIndexOrThrow("wmo");

            // Reads only the first matching row; any other row with the same wmo is skipped.
            if(cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String countryCode = cursor.getString(countryCodeIndex);
                double lat = cursor.getDouble(latIndex);
                double lon = cursor.getDouble(lonIndex);
                long createdTime = cursor.getLong(columnCreatedTimeIndex);
                long lastUpdatedTime = cursor.getLong(lastUpdatedTimeIndex);
                int perfer = cursor.getInt(preferIndex);
                String wmoStr = cursor.getString(wmoInt);
                city = new City();
                city.setId(id);
                city.setName(name);
                city.setCountryCode(countryCode);
                city.setLat(lat);
                city.setLon(lon);
                city.setLastUpdatedTime(lastUpdatedTime);
                city.setCreatedTime(createdTime);
                city.setPrefer(perfer);
                city.setWmo(wmoStr);
            }

            cursor.close();
        }

        helper.close();
        return city;
    }


    /**
     * Returns every saved city sorted by perfer, then last_updated_time, both ascending. For
     * example, a row with perfer 1 comes before one with 99999, and two rows at 99999 come out
     * with the earliest update first. It never returns null: an empty table gives an empty list.
     */
    public List<City> getAllCities(Context context) {

        CityDbHelper helper = new CityDbHelper(context);
        List<City> cities = new ArrayList<>();

        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(CityDbHelper.TABLE_NAME, null, null, null, null, null, "perfer asc , last_updated_time asc");

        if (cursor != null) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int countryCodeIndex = cursor.getColumnIndexOrThrow("country_code");
            int latIndex = cursor.getColumnIndexOrThrow("lat");
            int lonIndex = cursor.getColumnIndexOrThrow("lon");
            int columnCreatedTimeIndex = cursor.getColumnIndexOrThrow("column_created_time");
            int lastUpdatedTimeIndex = cursor.getColumnIndexOrThrow("last_updated_time");
            int preferIndex = cursor.getColumnIndexOrThrow("perfer");
            int wmoIndex = cursor.getColumnIndexOrThrow("wmo");

            // Unlike getCityByWmo, this walks every row and builds one City per row in cursor
            // order.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String countryCode = cursor.getString(countryCodeIndex);
                double lat = cursor.getDouble(latIndex);
                double lon = cursor.getDouble(lonIndex);
                long createdTime = cursor.getLong(columnCreatedTimeIndex);
                long lastUpdatedTime = cursor.getLong(lastUpdatedTimeIndex);
                int perfer = cursor.getInt(preferIndex);
                String wmo = cursor.getString(wmoIndex);
                City city = new City();
                city.setId(id);
                city.setName(name);
                city.setCountryCode(countryCode);
                city.setLat(lat);
                city.setLon(lon);
                city.setLastUpdatedTime(lastUpdatedTime);
                city.setCreatedTime(createdTime);
                city.setPrefer(perfer);
                city.setWmo(wmo);

                cities.add(city);
            }

            cursor.close();
        }

        helper.close();
        return cities;
    }

    /**
     * Removes every row that saveCity inserted. saveCity never sets _id, so each _id is assigned
     * by AUTOINCREMENT from 1 upward and matches _id >= 0. AUTOINCREMENT does not reuse ids after
     * clearing.
     */
    public void clearCities(Context context) {
        CityDbHelper helper = new CityDbHelper(context);
        helper.getWritableDatabase().delete(CityDbHelper.TABLE_NAME, "_id >=0", null);
        helper.close();
    }
}
