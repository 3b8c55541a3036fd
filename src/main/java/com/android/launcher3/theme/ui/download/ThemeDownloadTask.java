/*
 * Runnable that downloads one theme file on a worker thread and records each step in the download
 * table. It reuses the stored row when there is one, so a partial file resumes with an HTTP Range
 * request. Only one download runs at a time: others are marked waiting. While bytes arrive, it
 * saves progress and re-reads the row's status at most once a second. That stops the download when
 * the row becomes failed or disappears, and it posts progress messages to the service's handler. A
 * successful finish triggers DownloadThemeDao.resumeNextWaiting. Every other outcome marks the row
 * failed.
 */
package com.android.launcher3.theme.ui.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class ThemeDownloadTask implements Runnable {

    private ThemeBean bean;
    private Context context;
    private Handler handler;
    private DownloadTheme theme;
    /**
     * Set to false only inside the copy loop, after the stored status becomes failed or the row is
     * gone.
     */
    private boolean isRunning = true;

    public ThemeDownloadTask(Context context, ThemeBean bean, Handler handler) {
        this.context = context;
        this.bean = bean;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An existing row keeps its file path and sizes, which the resume logic below depends on.
        theme = DownloadThemeDao.queryTheme(context, bean.getId());
        if (theme == null) {
            theme = new DownloadTheme(bean);
            DownloadThemeDao.insertTheme(context, theme);
        }
        // status 6: complete, 5: downloading, 4: waiting, 3: failed
        if (theme.getStatus() != 6
                && theme.getStatus() != 5) {
            int downloadingCnt = DownloadThemeDao.countDownloading(context);
            // Another row is already at status 5, so this one is queued as waiting and later
            // started by resumeNextWaiting.
            if (downloadingCnt >= 1) {
                DownloadThemeDao.updateStatus(context, theme, 4);
            } else {
                DownloadThemeDao.updateStatus(context, theme, 5);
                // A new row, or a row whose file has vanished, gets its path from the URL-derived
                // file before any bytes are written.
                if (isFileMissing()) {
                    File file = DownloadThemeDao.getThemeFile(theme);
                    theme.setFilePath(file.getAbsolutePath());
                    DownloadThemeDao.saveProgress(context, theme);
                }
                File file = new File(theme.getFilePath());
                try {
                    URL url = new URL(theme.getDownloadUrl());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Connect timeout of 10 × 3000 = 30000 ms.
                    connection.setConnectTimeout(10 * 3000);
                    // getContentLength connects the first connection, after which no Range header
                    // can be set. So that connection is used only to learn the size, then a fresh
                    // one is opened.
                    if (theme.getTotalSize() <= 0) {
                        int contentLength = connection.getContentLength();
                        connection.disconnect();
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(10 * 3000);
                        if (contentLength > 0) {
                            theme.setTotalSize(contentLength);
                            DownloadThemeDao.saveProgress(context, theme);
                        }
                    }
                    // File.length is 0 for a missing file, so a missing file skips straight to a
                    // full download.
                    long currentBytes = file.length();
                    if (file.exists() && currentBytes > 0) {
                        // For example, a total of 1000 bytes with 1000 already on disk is marked
                        // complete without any transfer, and the queue moves on.
                        if (currentBytes == theme.getTotalSize()) {
                            DownloadThemeDao.updateStatus(context, theme, 6);
                            DownloadThemeDao.resumeNextWaiting(context);
                            return;
                        } else if (currentBytes > theme.getTotalSize()) {
                            // A file longer than the expected size cannot be resumed, so it is
                            // deleted and fetched from the start.
                            theme.setCurrentSize(0L);
                            file.delete();
                        } else {
                            theme.setCurrentSize(file.length());
                            // For example, with 400 bytes on disk the request sends "bytes=400-".
                            // A 206 reply then appends to the file.
                            connection.setRequestProperty("Range", "bytes=" + theme.getCurrentSize() + "-");
                        }
                    }
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        try {
                            // a partial response continues the existing file
                            fileOutputStream = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
                            byte[] buffer = new byte[8192];
                            int len = 0;
                            long lastTime = System.currentTimeMillis();
                            // Each chunk is flushed, so file.length reflects the bytes written so
                            // far when progress is saved.
                            while ((len = inputStream.read(buffer)) != -1) {
                                if (!isRunning)
                                    break;
                                fileOutputStream.write(buffer, 0, len);
                                fileOutputStream.flush();
                                long time = System.currentTimeMillis();
                                // Throttles the work inside this block to at most once a second.
                                // For example, chunks arriving at 0.3 s intervals trigger a save
                                // roughly every fourth chunk.
                                if (time - lastTime > 1000) {
                                    lastTime = System.currentTimeMillis();
                                    theme.setCurrentSize(file.length());
                                    DownloadThemeDao.saveProgress(context, theme);
                                    int status = DownloadThemeDao.getStatus(context, theme.getId());
                                    handler.sendMessage(buildProgressMessage());
                                    // Status 3 means the row was marked failed elsewhere, and -1
                                    // means it was deleted. Either stops the transfer and leaves
                                    // isRunning false.
                                    if (status == 3
                                            || status == -1) {
                                        isRunning = false;
                                        break;
                                    }
                                }
                            }
                        } finally {
                            // Nested finally blocks make sure the input stream and connection are
                            // closed even when closing the output stream throws.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                inputStream.close();
                                connection.disconnect();
                            }
                        }
                        // A final progress message is posted whether the loop ended normally or
                        // was stopped.
                        handler.sendMessage(buildProgressMessage());
                        ErrorLogger.log("download finished");
                        // Success requires the full byte count and a loop that was not stopped.
                        // Anything else is stored as failed, which resumeNextFailed may retry
                        // later.
                        if (file.length() == theme.getTotalSize() && isRunning) {
                            theme.setCurrentSize(file.length());
                            theme.setStatus(6);
                            DownloadThemeDao.saveProgress(context, theme);
                            DownloadThemeDao.resumeNextWaiting(context);
                        } else {
                            DownloadThemeDao.updateStatus(context, theme, 3);
                        }
                    } else {
                        // Any response other than 200 or 206 marks the row failed without writing
                        // to the file.
                        DownloadThemeDao.updateStatus(context, theme, 3);
                    }
                } catch (SocketTimeoutException ste) {
                    ste.printStackTrace();
                    DownloadThemeDao.updateStatus(context, theme, 3);
                } catch (ClientProtocolException cpe) {
                    cpe.printStackTrace();
                    DownloadThemeDao.updateStatus(context, theme, 3);
                } catch (IOException e) {
                    e.printStackTrace();
                    DownloadThemeDao.updateStatus(context, theme, 3);
                }
            }
        }
    }

    /**
     * True when no path is stored or the stored path points to no file.
     */
    private boolean isFileMissing() {
        return TextUtils.isEmpty(theme.getFilePath()) || !new File(theme.getFilePath()).exists();
    }

    private Message buildProgressMessage() {
        // Taken from the message pool and targeted at this handler. obj is the same theme object
        // the copy loop keeps changing.
        Message message = Message.obtain(handler);
        message.what = 201;
        message.obj = theme;
        return message;
    }
}
