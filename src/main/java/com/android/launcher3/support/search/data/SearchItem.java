package com.android.launcher3.support.search.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.android.launcher3.AppInfo;
import com.android.launcher3.support.search.bean.SearchShortcut;

/**
 * One cell of the local search grid. Types: 1 the recent-use header, 2 an app or a contact, 3 the
 * apps header, 4 the contacts header, 5 a shortcut.
 */
public class SearchItem {
    public int type;
    public Drawable iconDrawable;
    public SearchShortcut shortcut;
    public CharSequence title;
    /** What a tap on a type 2 cell starts. */
    public Intent intent;
    /** The app of a type 2 cell; null for a contact. */
    public AppInfo app;

    public SearchItem(int type) {
        this.type = type;
    }
}
