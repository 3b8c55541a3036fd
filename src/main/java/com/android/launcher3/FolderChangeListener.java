package com.android.launcher3;

/**
 * Told when another folder becomes the current page of the folder container.
 */
public interface FolderChangeListener {
    void onFolderChanged(Folder oldFolder, Folder newFolder);
}
