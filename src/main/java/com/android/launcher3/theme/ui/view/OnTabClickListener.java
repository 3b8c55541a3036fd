/*
 * Told the index of the tab the user tapped.
 */
package com.android.launcher3.theme.ui.view;

public interface OnTabClickListener {
    void onTabClick(int position);
}
