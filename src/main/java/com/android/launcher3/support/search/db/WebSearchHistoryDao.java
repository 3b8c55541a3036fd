/*
 * Reads and writes past web search queries in the websearchhistory table through one lazily
 * created shared instance. save keeps one row per query: it looks the text up first, then either
 * updates the found row or inserts a new one stamped with the current time. Reads return
 * WebSearchHistory objects newest first, and the delete methods remove every row or a given set of
 * rows by id.
 */
package com.android.launcher3.support.search.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.support.search.bean.WebSearchHistory;

import java.util.ArrayList;
import java.util.List;

public class WebSearchHistoryDao {
    public static WebSearchHistoryDao instance;
    private SQLiteOpenHelper dbHelper;

    private WebSearchHistoryDao() {
        if (dbHelper == null) {
            dbHelper = new SearchDatabaseHelper(LauncherAppState.getInstance().getContext());
        }
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the database
     * helper is built at that point from the LauncherAppState context.
     */
    public static WebSearchHistoryDao getInstance() {
        if (instance == null) {
            instance = new WebSearchHistoryDao();
        }
        return instance;
    }

    public List<WebSearchHistory> getHistories() {
        return queryHistories(-1);
    }

    public List<WebSearchHistory> queryHistories(int limit) {
        List<WebSearchHistory> result = new ArrayList<>();
        // Sorting by lastquerytime descending puts the most recently run query first.
        Cursor cursor = dbHelper.getReadableDatabase().query("websearchhistory",
                null, null, null, null, null, "lastquerytime" + " desc",
                null);
        if (cursor != null) {
            int idIndex = cursor.getColumnIndex("_id");
            int queryIndex = cursor.getColumnIndex("query");
            int lastTimeIndex = cursor.getColumnIndex("lastquerytime");
            // Each row becomes one WebSearchHistory, and the cursor is closed once all rows are
            // read.
            while (cursor.moveToNext()) {
                WebSearchHistory history = new WebSearchHistory();
                history.setId(cursor.getLong(idIndex));
                history.setQuery(cursor.getString(queryIndex));
                history.setLastQueryTime(cursor.getLong(lastTimeIndex));
                result.add(history);
            }
            cursor.close();
        }
        return result;
    }

    public void save(WebSearchHistory history) {
        // Looking the query up first avoids inserting a duplicate, which the UNIQUE column would
        // refuse.
        long id = findIdByQuery(history.getQuery());
        if (id >= 0) {
            history.setId(id);
            // An existing row keeps its id and takes the passed history's lastquerytime.
            update(history);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("query", history.getQuery());
            values.put("lastquerytime", System.currentTimeMillis());
            db.insert("websearchhistory", null, values);
        }
    }

    /**
     * Returns the _id of the row whose query matches exactly, or -1 when none does; UNIQUE allows
     * at most one match.
     */
    public long findIdByQuery(String query) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("websearchhistory", null,
                "query" + " = ? ",
                new String[]{query}, null, null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }

    public void update(WebSearchHistory history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("query", history.getQuery());
        values.put("lastquerytime", history.getLastQueryTime());
        // Matches the row by the history's id, so the id must already be set, as save does before
        // calling.
        db.update("websearchhistory", values, "_id" + " = ? ",
                new String[]{history.getId() + ""});
    }

    public void clearAll() {
        // Every row inserted here gets a positive AUTOINCREMENT id, so this condition matches all
        // of them.
        dbHelper.getWritableDatabase().delete("websearchhistory", "_id" + " >= 0", null);
    }

    public void deleteByIds(List<WebSearchHistory> histories) {
        if (histories != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = histories.size();
            StringBuffer ids = new StringBuffer();
            WebSearchHistory history;
            for (int i = 0; i < count; i++) {
                history = histories.get(i);
                // The last id gets no trailing comma, so ids 4, 7 and 9 give the clause _id IN
                // (4,7,9).
                if (i == count -1) {
                    ids.append(history.getId());
                } else {
                    ids.append(history.getId() + ",");
                }

            }
            db.delete("websearchhistory", "_id" + " IN (" + ids.toString() + ")", null);
        }
    }
}
