/*
 * Tracks one theme download as a mutable row. The ThemeBean constructor starts a row in the
 * waiting status, with a file key derived from the download URL and the current time; the setters
 * hold the sizes, file path and status that change later. ThemeBean(DownloadTheme) copies the
 * identifying fields back into a bean.
 */
package com.android.launcher3.theme.ui.download;

import com.android.launcher3.theme.ui.bean.ThemeBean;

/**
 * A row of the download table: the theme, its file, how much of it is on disk, and its status
 * (6 done, 5 downloading, 4 waiting, 3 failed).
 */
public class DownloadTheme {
    private long id;
    private String name;
    private String packageName;
    private String previewUrl;
    /**
     * Both sizes start at 0 in a new row, so a ratio of current to total has no meaning until the
     * total is set.
     */
    private long currentSize;
    private long totalSize;
    private String downloadUrl;
    private String filePath;
    /**
     * The decimal form of the download URL's String.hashCode; e.g. a URL "a" would give "97". One
     * URL always gives the same key, but two different URLs can share one.
     */
    private String fileHashcode;
    /**
     * One of the codes in the class comment.
     */
    private int status;
    private long lastModifyTime;

    /**
     * Leaves every field at its default, status 0 included, for the setters to fill.
     */
    public DownloadTheme() {
    }

    /**
     * A new row for the theme, waiting for its download.
     */
    public DownloadTheme(ThemeBean bean) {
        id = bean.getId();
        name = bean.getName();
        packageName = bean.getPackageName();
        previewUrl = bean.getPreviewUrl();
        downloadUrl = bean.getDownloadUrl();
        // Calls hashCode on the URL, so a bean with no download URL throws NullPointerException
        // here.
        fileHashcode = String.valueOf(downloadUrl.hashCode());
        // 4 is the waiting status, so a new row starts queued.
        status = 4;
        // Milliseconds since the epoch from the system clock.
        lastModifyTime = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileHashcode() {
        return fileHashcode;
    }

    public void setFileHashcode(String fileHashcode) {
        this.fileHashcode = fileHashcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
