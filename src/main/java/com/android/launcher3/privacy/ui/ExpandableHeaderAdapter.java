/*
 * Contract the header list view uses to read and store each group's expand state and to bind the
 * pinned header.
 */
package com.android.launcher3.privacy.ui;

import android.view.View;

public interface ExpandableHeaderAdapter {
    public int getGroupState(int groupPosition);

    public int getChildType(int groupPosition, int childPosition);

    public void bindHeader(View header, int groupPosition, int childPosition, int alpha);

    public void setGroupState(int groupPosition, int expand);
}
