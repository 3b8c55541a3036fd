/*
 * Group click listener that returns true for every tap, consuming it so tapping a group never
 * collapses or expands it.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final UsageAccessFragment fragment;
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    GroupClickListener(UsageAccessFragment fragment) {
        this.fragment = fragment;
    }
}
