package com.android.launcher3;

import android.view.View;

/**
 * Picks an item view of a folder.
 */
public interface ViewPredicate {
    boolean evaluate(ItemInfo info, View view, View parent);
}
