package com.android.launcher3.privacy.ui;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;

/**
 * Remembers each group's expand state (1 expanded, 0 collapsed) for use by
 * HeaderExpandableListView.
 */
public abstract class ExpandableStateAdapter extends BaseExpandableListAdapter implements
        ExpandableHeaderAdapter {
    // Save the state of groups here
    private HashMap<Integer, Integer> expandedStates = new HashMap<Integer, Integer>();
    private HeaderExpandableListView listView;

    public ExpandableStateAdapter(HeaderExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 2 marks the last child of a group, so the header gets pushed up; 0 marks a collapsed group's
     * own row (child -1), which hides the header. A group with no children also yields 2 for its
     * row.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    /**
     * getChildType is also the list's view type of a child row (past the one group type): the
     * list keeps a recycle bin for each of the 3.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * Binds the group view of the given group into the header view.
     */
    @Override
    public void bindHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header reuses the group view, drawn as expanded; alpha is not used.
        getGroupView(groupPosition, true, header, null);
    }

    @Override
    public void setGroupState(int groupPosition, int state) {
        expandedStates.put(groupPosition, state);
    }

    @Override
    public int getGroupState(int groupPosition) {
        // Groups never set count as collapsed.
        if (expandedStates.containsKey(groupPosition))
            return expandedStates.get(groupPosition);
        return 0;
    }

}
