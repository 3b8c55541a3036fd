/*
 * Stores saved wallpapers in the wallpaper table of theme.db through a single lazily created
 * instance, whose helper uses the launcher application's context. save works as an upsert: it
 * looks the id up with findWallpaperId, then inserts or updates, and stamps last_modify_time
 * either way. getAllWallpapers reads the rows back newest first.
 */
package com.android.launcher3.theme.ui.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.theme.ui.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDao {
    public static WallpaperDao instance;
    private SQLiteOpenHelper dbHelper;

    private WallpaperDao() {
        if (this.dbHelper == null) {
            this.dbHelper = new ThemeDbHelper(LauncherAppState.getInstance().getContext());
        }
    }

    public static WallpaperDao getInstance() {
        if (instance == null) {
            instance = new WallpaperDao();
        }
        return instance;
    }

    public void save(WallpaperBean wallpaper) {
        // findWallpaperId returns -1 when no row has this id, so saving id 42 twice inserts it
        // once and then updates its URLs and timestamp.
        if (findWallpaperId(wallpaper.getId()) >= 0) {
            update(wallpaper);
            return;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller's id becomes the primary key instead of one assigned by SQLite.
        values.put("_id", Long.valueOf(wallpaper.getId()));
        values.put("download_url", wallpaper.getDownloadUrl());
        values.put("preview_url", wallpaper.getPreviewUrl());
        values.put("file_url", wallpaper.getFileUrl());
        values.put("last_modify_time", Long.valueOf(System.currentTimeMillis()));
        db.insert("wallpaper", null, values);
    }

    public long findWallpaperId(long id) {
        long resultId = -1;
        Cursor cursor = this.dbHelper.getReadableDatabase().query("wallpaper", null, "_id = ? ", new String[]{"" + id}, null, null, null, null);
        if (cursor != null) {
            // Reads only the first matching row; with no match the result stays -1.
            resultId = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("_id")) : -1;
            cursor.close();
        }
        return resultId;
    }

    public void update(WallpaperBean wallpaper) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("download_url", wallpaper.getDownloadUrl());
        values.put("preview_url", wallpaper.getPreviewUrl());
        values.put("file_url", wallpaper.getFileUrl());
        values.put("last_modify_time", Long.valueOf(System.currentTimeMillis()));
        // The _id itself is never changed, and if no row has this id nothing is updated.
        db.update("wallpaper", values, "_id = ? ", new String[]{"" + wallpaper.getId()});
    }

    public void deleteWallpapers(List<WallpaperBean> wallpapers) {
        // A null list deletes nothing.
        if (wallpapers != null) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            int count = wallpapers.size();
            StringBuffer widSb = new StringBuffer();
            // Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give _id IN (3,7,9),
            // so a single delete removes them all.
            for (int position = 0; position < count; position++) {
                WallpaperBean wallpaper = (WallpaperBean) wallpapers.get(position);
                if (position == count - 1) {
                    widSb.append(wallpaper.getId());
                } else {
                    widSb.append(wallpaper.getId() + ",");
                }
            }
            db.delete("wallpaper", "_id IN (" + widSb.toString() + ")", null);
        }
    }

    public List<WallpaperBean> getAllWallpapers() {
        List<WallpaperBean> list = new ArrayList();
        // Sorting by last_modify_time in descending order puts the most recently saved or updated
        // wallpaper first.
        Cursor cursor = this.dbHelper.getReadableDatabase().query("wallpaper", null, null, null, null, null, "last_modify_time desc", null);
        if (cursor != null) {
            // The column indices are looked up once, before the row loop.
            int idIndex = cursor.getColumnIndex("_id");
            int downloadUrlIndex = cursor.getColumnIndex("download_url");
            int previewUrlIndex = cursor.getColumnIndex("preview_url");
            int fileUrlIndex = cursor.getColumnIndex("file_url");
            while (cursor.moveToNext()) {
                WallpaperBean wallpaper = new WallpaperBean();
                wallpaper.setId(cursor.getLong(idIndex));
                wallpaper.setDownloadUrl(cursor.getString(downloadUrlIndex));
                wallpaper.setPreviewUrl(cursor.getString(previewUrlIndex));
                wallpaper.setFileUrl(cursor.getString(fileUrlIndex));
                list.add(wallpaper);
            }
            cursor.close();
        }
        return list;
    }
}
