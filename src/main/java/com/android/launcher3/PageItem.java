package com.android.launcher3;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An app shortcut placed on a home screen page or in a folder.
 */
public class PageItem extends ItemInfo {

    public CharSequence title;
    public Intent intent;

    // The drawables of a page marker in a PageIndicator, when the item stands for a page.
    int normalMarker;
    int activeMarker;

    public PageItem() {
    }

    public PageItem(int normalMarker, int activeMarker) {
        this.normalMarker = normalMarker;
        this.activeMarker = activeMarker;
    }

    PageItem(AppInfo app) {
        title = app.title;
        intent = app.intent;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_APP);
        values.put(LauncherProvider.TITLE, title.toString());
        values.put(LauncherProvider.INTENT, intent.toUri(0));
    }
}
