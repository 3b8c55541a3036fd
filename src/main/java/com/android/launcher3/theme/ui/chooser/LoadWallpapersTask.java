/*
 * Reads every saved wallpaper record from the database on a background thread and keeps those
 * whose file exists and is not empty. It deletes the other records from the database. The kept
 * list goes to the fragment on the main thread, where showWallpapers builds the grid adapter from
 * it.
 */
package com.android.launcher3.theme.ui.chooser;

import android.os.AsyncTask;

import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.database.WallpaperDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadWallpapersTask extends AsyncTask<Void, Void, List<WallpaperBean>> {

    final WallpaperPickerFragment fragment;

    LoadWallpapersTask(WallpaperPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<WallpaperBean> doInBackground(Void... params) {
        List<WallpaperBean> wallpapers = WallpaperDao.getInstance()
                .getAllWallpapers();
        List<WallpaperBean> realWallpapers = new ArrayList<>();
        List<WallpaperBean> invalidWallpapers = new ArrayList<>();
        String filepath;
        for (WallpaperBean wallpaper : wallpapers) {
            filepath = wallpaper.getFileUrl();
            File file = new File(filepath);
            // A file of zero bytes counts as invalid, the same as a missing one, so its record is
            // deleted below.
            if (file.exists() && file.length() > 0) {
                realWallpapers.add(wallpaper);
            } else {
                invalidWallpapers.add(wallpaper);
            }
        }

        // The delete call is skipped when every record passed the check.
        if (!invalidWallpapers.isEmpty()) {
            WallpaperDao.getInstance().deleteWallpapers(invalidWallpapers);
        }
        return realWallpapers;
    }

    @Override
    protected void onPostExecute(List<WallpaperBean> wallpapers) {
        super.onPostExecute(wallpapers);
        fragment.showWallpapers(wallpapers);
    }
}
