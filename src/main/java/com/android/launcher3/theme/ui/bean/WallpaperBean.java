package com.android.launcher3.theme.ui.bean;

import java.io.Serializable;

/**
 * A wallpaper: its id, where it is downloaded from and previewed, and the file it is saved in.
 * Two beans with one id are the same wallpaper.
 */
public class WallpaperBean implements Serializable {
    private long id;
    private String downloadUrl;
    private String previewUrl;
    private String fileUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WallpaperBean && ((WallpaperBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
