package com.android.launcher3;

import android.content.ContentValues;

/**
 * A shortcut placed on the home screen; a tap starts its intent.
 */
public class ShortcutAction extends PageItem {

    public ShortcutAction(ShortcutItem shortcut) {
        title = shortcut.title;
        intent = shortcut.intent;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_SHORTCUT);
    }
}
