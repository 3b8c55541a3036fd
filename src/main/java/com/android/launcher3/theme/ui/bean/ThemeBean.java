/*
 * Carries an online theme's data between the theme list and the download table. The second
 * constructor rebuilds a bean from a DownloadTheme row, and DownloadTheme(ThemeBean) does the
 * reverse, so these two constructors must copy the same fields. Being Serializable, the screenshot
 * list put here must itself be serializable when the bean is serialized.
 */
package com.android.launcher3.theme.ui.bean;

import com.android.launcher3.theme.ui.download.DownloadTheme;

import java.io.Serializable;
import java.util.List;

/**
 * An online theme: its name and package, its preview and screenshots, and where its file is
 * downloaded from.
 */
public class ThemeBean implements Serializable {
    private long id;
    private String name;
    private String packageName;
    private String previewUrl;
    private String downloadUrl;
    /**
     * The row constructor does not fill this, so a bean rebuilt from a row has a null list.
     */
    private List<String> screenShoot;

    /**
     * Leaves the strings and list null and the id 0, for the setters to fill.
     */
    public ThemeBean() {
    }

    /**
     * The theme of a row of the download table, to request its download again.
     */
    public ThemeBean(DownloadTheme theme) {
        // A bean to row to bean round trip keeps these five fields and loses the screenshots.
        id = theme.getId();
        name = theme.getName();
        packageName = theme.getPackageName();
        previewUrl = theme.getPreviewUrl();
        downloadUrl = theme.getDownloadUrl();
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getScreenShoot() {
        return screenShoot;
    }

    public void setScreenShoot(List<String> screenShoot) {
        this.screenShoot = screenShoot;
    }
}
