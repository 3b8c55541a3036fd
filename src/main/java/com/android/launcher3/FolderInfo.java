package com.android.launcher3;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A folder of the home screen and the apps in it.
 */
public class FolderInfo extends ItemInfo {

    public CharSequence title;
    public final ArrayList<PageItem> contents = new ArrayList<>();

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_FOLDER);
        values.put(LauncherProvider.TITLE, title.toString());
    }
}
