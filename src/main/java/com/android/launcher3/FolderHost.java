package com.android.launcher3;

import java.util.ArrayList;

/**
 * Told what the user does in an ItemEditView; sender is the callback the view was given.
 */
public interface FolderHost {

    void onAppsConfirmed(FolderHost sender, ArrayList<AppInfo> apps);

    void onAppClicked(FolderHost sender, AppInfo app, boolean selected);

    void onCancelled(FolderHost sender);
}
