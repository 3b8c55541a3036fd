package com.android.launcher3.theme.ui.bean;

import java.io.Serializable;

/**
 * An online font: the package of its plugin and its preview. Two beans of one package are the same
 * font.
 */
public class FontBean implements Serializable {
    private long id;
    private String packageName;
    private String previewUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof FontBean && String.valueOf(packageName).equals(((FontBean) o).packageName);
    }

    @Override
    public int hashCode() {
        return String.valueOf(packageName).hashCode();
    }
}
