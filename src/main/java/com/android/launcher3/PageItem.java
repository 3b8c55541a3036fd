package com.android.launcher3;

import android.content.Intent;

/**
 * An app shortcut placed on a home screen page.
 */
public class PageItem extends ItemInfo {

    public CharSequence title;
    public Intent intent;

    PageItem(AppInfo app) {
        title = app.title;
        intent = app.intent;
    }
}
