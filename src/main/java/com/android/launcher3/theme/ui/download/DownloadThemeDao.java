/*
 * Static helpers that read and write theme download rows through the content provider, and that
 * start or stop the download service. Rows carry a status: 6 complete, 5 downloading, 4 waiting, 3
 * failed, and -1 is what getStatus returns when no row exists. A request checks network and
 * storage first and is dropped if that id is already at status 5. When a download finishes,
 * resumeNextWaiting starts the oldest waiting row. If none is waiting it retries the oldest failed
 * row. If neither exists it tells the service to stop.
 */
package com.android.launcher3.theme.ui.download;

import static com.android.launcher3.theme.ui.download.ThemeDownStatusProvider.getContentUri;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.NetworkUtil;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.io.File;

public class DownloadThemeDao {

    /**
     * Entry point for a user request. Nothing is started when the environment check fails or when
     * the row for this id already has status 5. The bean travels to the service as a serializable
     * extra named "themeBean".
     */
    public static void requestDownload(Context context, ThemeBean bean) {
        if (!checkDownloadEnvironment(context))
            return;
        if (isDownloading(context, bean.getId())
                || isDownloadActive(context, bean.getId()))
            return;
        Intent intent = new Intent(context, DownloadThemeService.class);
        intent.putExtra("themeBean", bean);
        // Off Wi-Fi, the service starts only if the user taps the positive button. Dismissing the
        // dialog starts nothing, and no row is written.
        if (!NetworkUtil.isWifiConnected(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("操作提示");
            builder.setMessage("当前为2G/3G网络，是否下载?");
            builder.setPositiveButton("确认", new StartServiceClickListener(context, intent));
            builder.show();
        } else {
            context.startService(intent);
        }

    }

    /**
     * Wraps a stored row back into a bean so queued or failed rows re-enter the same path as a
     * user request.
     */
    public static void requestDownloadFor(Context context, DownloadTheme downloadTheme) {
        ThemeBean bean = new ThemeBean(downloadTheme);
        requestDownload(context, bean);
    }

    /**
     * Both checks always run, so with no network and no SD card the user sees two toasts. The
     * method returns false if either check fails.
     */
    public static boolean checkDownloadEnvironment(Context context) {
        boolean flag = true;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showToastResId(context, R.string.no_net);
            flag = false;
        }
        if (!DisplayUtils.isSdCardAvailable()) {
            ToastHelper.showToastResId(context, R.string.sdcard_none);
            flag = false;
        }
        return flag;
    }

    /**
     * @param context
     * @param id      the download theme ID
     * @return get item is progressing
     */
    public static boolean isDownloading(Context context, long id) {
        return getStatus(context, id) == 5;
    }

    /**
     * @param context
     * @param id      the download theme ID
     * @return whether the item is progressing
     */
    public static boolean isDownloadActive(Context context, long id) {
        int status = getStatus(context, id);
        return status == 5;
    }

    /**
     * The projection holds only "status", so it is read from column 0. The result is -1 when the
     * cursor is null or no row has this id, which the download loop treats as a signal to stop.
     */
    public static final int getStatus(Context context, long id) {
        int status = -1;
        Cursor cursor = context.getContentResolver().query(getContentUri(context),
                new String[]{"status"},
                "_id = ? ",
                new String[]{id + ""},
                null);
        if (cursor != null) {
            status = cursor.moveToFirst() ? cursor.getInt(0) : -1;
            cursor.close();
        }
        return status;
    }

    /**
     * Sets the status on the in-memory object as well as in the row. It also stamps
     * last_modify_time, which the resume queries sort on, so each status change moves the row to
     * the back of its queue.
     */
    public static void updateStatus(Context context, DownloadTheme theme, int status) {
        theme.setStatus(status);
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("last_modify_time", System.currentTimeMillis());
        context.getContentResolver().update(getContentUri(context),
                values,
                "_id = ? ",
                new String[]{theme.getId() + ""});
    }

    /**
     * Persists sizes, file path and status exactly as they are held in the object. Callers must
     * update those fields before calling.
     */
    public static void saveProgress(Context context, DownloadTheme theme) {
        ContentValues values = new ContentValues();
        values.put("current_size", theme.getCurrentSize());
        values.put("file_path", theme.getFilePath());
        values.put("total_size", theme.getTotalSize());
        values.put("status", theme.getStatus());
        values.put("last_modify_time", System.currentTimeMillis());
        context.getContentResolver().update(getContentUri(context),
                values,
                "_id= ? ",
                new String[]{theme.getId() + ""});
    }

    /**
     * Chooses the oldest row at status 4 by ascending last_modify_time. If no row waits, it falls
     * through to resumeNextFailed, so failed downloads are retried only after the waiting queue is
     * empty.
     */
    public static void resumeNextWaiting(Context context) {
        Cursor cursor = context.getContentResolver().query(getContentUri(context),
                null,
                "status= ?",
                new String[]{"4"},
                "last_modify_time asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                requestDownloadFor(context, cursorToTheme(cursor));
            } else {
                resumeNextFailed(context);
            }
            cursor.close();
        }
    }

    /**
     * The last step of the resume chain. If no failed row is left, the service is told to stop.
     */
    public static void resumeNextFailed(Context context) {
        Cursor cursor = context.getContentResolver().query(getContentUri(context),
                null,
                "status= ?",
                new String[]{"3"},
                "last_modify_time asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                requestDownloadFor(context, cursorToTheme(cursor));
            } else {
                stopDownloadService(context);
            }
            cursor.close();
        }
    }

    /**
     * Stopping goes through startService with a flag rather than stopService. The service handles
     * the flag in onStartCommand by calling stopSelf.
     */
    public static void stopDownloadService(Context context) {
        Intent intent = new Intent(context, DownloadThemeService.class);
        intent.putExtra("stopService", true);
        context.startService(intent);
    }

    /**
     * Counts rows at status 5 by stepping through the cursor. The download task uses the count to
     * allow only one active download at a time.
     */
    public static int countDownloading(Context context) {
        int cnt = 0;
        Cursor cursor = context.getContentResolver().query(getContentUri(context),
                new String[]{"_id"},
                "status=?",
                new String[]{"5"},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cnt++;
            }
            cursor.close();
        }
        return cnt;
    }

    /**
     * Finds each column by name, so the cursor must hold all eleven columns. A null projection
     * gives exactly that, because the provider substitutes its default projection.
     */
    private static DownloadTheme cursorToTheme(Cursor cursor) {
        DownloadTheme theme = new DownloadTheme();

        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int packageNameIndex = cursor.getColumnIndex("package_name");
        int previewUrlIndex = cursor.getColumnIndex("preview_url");
        int curSizeIndex = cursor.getColumnIndex("current_size");
        int totalSizeIndex = cursor.getColumnIndex("total_size");
        int downloadUrlIndex = cursor.getColumnIndex("download_url");
        int filePathIndex = cursor.getColumnIndex("file_path");
        int fileHashcode = cursor.getColumnIndex("file_hashcode");
        int statusIndex = cursor.getColumnIndex("status");
        int modifyIndex = cursor.getColumnIndex("last_modify_time");

        theme.setId(cursor.getLong(idIndex));
        theme.setName(cursor.getString(nameIndex));
        theme.setPackageName(cursor.getString(packageNameIndex));
        theme.setPreviewUrl(cursor.getString(previewUrlIndex));
        theme.setCurrentSize(cursor.getLong(curSizeIndex));
        theme.setTotalSize(cursor.getLong(totalSizeIndex));
        theme.setDownloadUrl(cursor.getString(downloadUrlIndex));
        theme.setFilePath(cursor.getString(filePathIndex));
        theme.setStatus(cursor.getInt(statusIndex));
        theme.setFileHashcode(cursor.getString(fileHashcode));
        theme.setLastModifyTime(cursor.getLong(modifyIndex));
        return theme;
    }

    /**
     * Returns null when no row has this id. The task uses that null to decide whether to insert a
     * new row.
     */
    public static DownloadTheme queryTheme(Context context, long id) {
        DownloadTheme theme = null;
        Cursor cursor = context.getContentResolver().query(getContentUri(context),
                null,
                "_id= ? ",
                new String[]{id + ""},
                null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                theme = cursorToTheme(cursor);
            }
            cursor.close();
        }
        return theme;
    }

    /**
     * Writes only the identity, URL, hash, status and time columns. current_size, total_size and
     * file_path are filled in later through saveProgress.
     */
    public static void insertTheme(Context context, DownloadTheme theme) {
        ContentValues values = new ContentValues();
        values.put("_id", theme.getId());
        values.put("name", theme.getName());
        values.put("package_name", theme.getPackageName());
        values.put("preview_url", theme.getPreviewUrl());
        values.put("download_url", theme.getDownloadUrl());
        values.put("file_hashcode", theme.getFileHashcode());
        values.put("status", theme.getStatus());
        values.put("last_modify_time", theme.getLastModifyTime());
        context.getContentResolver().insert(getContentUri(context), values);
    }

    /**
     * The file name comes from the download URL's hashCode, so the same URL always maps to the
     * same file and a resumed download finds its partial data. For example, a URL whose hashCode
     * is -42 gives "-42.theme". The themes directory is created on first use.
     */
    public static File getThemeFile(DownloadTheme theme) {
        File dir = new File(ThemeStorage.themeDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = theme.getDownloadUrl().hashCode() + ".theme";
        File themeFile = new File(dir, filename);
        return themeFile;
    }
}
