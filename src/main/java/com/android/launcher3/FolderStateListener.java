package com.android.launcher3;

/**
 * Told when the folder container goes idle (0), renames (1) or adds apps (2).
 */
public interface FolderStateListener {
    void onFolderStateChanged(int newState, int oldState);
}
