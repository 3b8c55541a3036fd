/*
 * Saves or applies the wallpaper shown by a WallpaperDetailActivity on a background thread. With
 * download set, the image cached for the wallpaper's download URL is copied to the activity's
 * wallpaper file, recorded through WallpaperDao and scanned. Otherwise the activity's bitmap is
 * processed, encoded as JPEG and set as the wallpaper. A loading view is shown before the work and
 * hidden afterwards, when the activity's isTaskRunning flag is cleared and a toast reports the
 * outcome.
 */
package com.android.launcher3.theme.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.android.launcher3.actions.FileCopier;
import com.android.launcher3.actions.PersonalizeWallpaperPageStats;
import com.android.launcher3.actions.ThumbnailUtils;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.actions.WallpaperUtils;
import com.android.launcher3.theme.ui.database.WallpaperDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class WallpaperSaveTask extends AsyncTask<Void, Void, Boolean> {
    final WallpaperDetailActivity activity;
    /**
     * True saves the image to a file; false sets it as the current wallpaper.
     */
    final boolean download;

    WallpaperSaveTask(WallpaperDetailActivity activity, boolean download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveWallpaper(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        showResult(success);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected Boolean saveWallpaper(Void... params) {
        if (this.download) {
            try {
                // Any exception from the cache lookup, the copy, the database save or the scan is
                // reported as a failure.
                File sourceFile = ImageLoader.getInstance().getDiskCache().get(this.activity.wallpaper.getDownloadUrl());
                File destFile = this.activity.getWallpaperFile();
                FileCopier.copyFile(sourceFile, destFile);
                // Set before saving, so the stored row points at the copied file.
                this.activity.wallpaper.setFileUrl(destFile.getAbsolutePath());
                WallpaperDao.getInstance().save(this.activity.wallpaper);
                ThumbnailUtils.scanFile(this.activity.context, destFile.getAbsolutePath());
                return Boolean.valueOf(true);
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.valueOf(false);
            }
        }
        Bitmap bitmap = WallpaperUtils.processWallpaperBitmap(this.activity, this.activity.wallpaperBitmap);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, so the encoding loses as little detail as
        // possible.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        InputStream ins = new ByteArrayInputStream(output.toByteArray());
        WallpaperUtils.setWallpaperStream(this.activity, ins);
        // On this path, only an IOException while closing the in-memory streams turns the result
        // into false.
        try {
            ins.close();
            output.close();
            return Boolean.valueOf(true);
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    protected void showResult(Boolean success) {
        super.onPostExecute(success);
        this.activity.loadingView.setVisibility(View.GONE);
        // Cleared on both success and failure once the work ends.
        this.activity.isTaskRunning = false;
        if (success.booleanValue()) {
            // A saved or set wallpaper closes the screen that opened this one, once it returns.
            this.activity.setResult(WallpaperDetailActivity.RESULT_OK);
            if (this.download) {
                this.activity.isWallpaperApplied = true;
                PersonalizeWallpaperPageStats.onSaveWallpaperSuccess(this.activity.context);
                ToastHelper.showToastResId(this.activity.context, 2131296604);
                // Returns early so the set-wallpaper statistics and toast below do not also run;
                // each of the four outcomes shows its own toast.
                return;
            }
            PersonalizeWallpaperPageStats.onSetWallpaperSuccess(this.activity.context);
            ToastHelper.showToastResId(this.activity.context, 2131296610);
        } else if (this.download) {
            ToastHelper.showToastResId(this.activity.context, 2131296603);
        } else {
            ToastHelper.showToastResId(this.activity.context, 2131296605);
        }
    }
}
