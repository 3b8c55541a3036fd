/*
 * Points to a file named by a numeric id inside the app's files directory, resolving its absolute
 * path once, at construction. The path stays null when the file does not exist at that moment;
 * hasFile and save report this, and deleteFile then does nothing. Instances sort by id in
 * ascending order.
 */
package com.android.launcher3.privacy.data;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.io.File;

public class PrivateFile implements Comparable {
    private final String path;
    public final long id;

    @Override
    public int compareTo(Object another) {
        return this.compareId((PrivateFile)another);
    }

    public String getPath() {
        return this.path;
    }

    public boolean hasFile() {
        return !TextUtils.isEmpty(this.path);
    }

    public PrivateFile(long id) {
        this.id = id;
        File directory = LauncherApplication.getAppContext().getFilesDir();
        // For id 42 this is <filesDir>/42; if the file is created later, this instance does not
        // see it.
        File file = new File(directory + "/" + id);
        if(file.exists()) {
            this.path = file.getAbsolutePath();
        } else {
            this.path = null;
        }
    }

    /**
     * The record stands once its photo file is in the files directory.
     */
    public boolean save() {
        return hasFile();
    }

    public void deleteFile() {
        if(this.path != null) {
            File file = new File(this.path);
            if(file.exists()) {
                file.delete();
            }

        }
    }

    public int compareId(PrivateFile another) {
        return Long.compare(this.id, another.id);
    }
}
