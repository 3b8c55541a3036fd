/*
 * An ExpandableListView that draws a pinned header for the group at the top of the list and keeps
 * each group's expand state in its adapter, which must implement ExpandableHeaderAdapter. On
 * layout and on scroll it unpacks the position of the first visible row, asks the adapter for that
 * row's type, and updateHeader hides the header, pins it at the top, or pushes it up as the
 * group's last child scrolls away. The header is drawn over the rows in dispatchDraw, and touches
 * on it are taken over and turned into a click that toggles its group. Expanding, collapsing and
 * group clicks store state 1 or 0 in the adapter.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class HeaderExpandableListView extends ExpandableListView implements View.OnClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    private ExpandableHeaderAdapter adapter;
    /**
     * Set by a down on the visible header and cleared on up, cancel or a move off it; each change
     * invalidates the view.
     */
    private boolean touchPressed;
    private View headerView;
    /**
     * Measured header size from onMeasure, used whenever the header is laid out.
     */
    private int headerWidth, headerHeight;
    /**
     * Set by updateHeader; decides both whether dispatchDraw draws the header and whether touches
     * on its area are taken over.
     */
    private boolean headerVisible;
    /**
     * Last row type the header was laid out for; starts at -1 so the first layout always places
     * the header.
     */
    private int lastHeaderType;

    @Override
    public boolean expandGroup(int groupPosition) {
        // Without an adapter there is no state to record, so the base result is returned;
        // otherwise state 1 is stored before expanding and true is returned whatever the base call
        // reports.
        if (adapter == null)
            return super.expandGroup(groupPosition);
        else {
            adapter.setGroupState(groupPosition, 1);
            super.expandGroup(groupPosition);
            return true;
        }
    }

    @Override
    public boolean collapseGroup(int groupPosition) {
        if (adapter == null)
            return super.collapseGroup(groupPosition);
        else {
            // Same as expandGroup, but stores state 0.
            adapter.setGroupState(groupPosition, 0);
            super.collapseGroup(groupPosition);
            return true;
        }
    }

    public HeaderExpandableListView(Context context) {
        super(context);

        touchPressed = false;
        lastHeaderType = -1;

        // The view is its own scroll and group-click listener, so a caller that sets either
        // listener later replaces this handling.
        registerListeners();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;

        if (headerView != null) {
            setFadingEdgeLength(0);

            // The header spans the full width and wraps its content in height; onMeasure then
            // measures it with the list's specs.
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            this.headerView.setLayoutParams(layoutParams);

            // Only a header that is already clickable gets this view as its listener, so it must
            // be made clickable before setHeaderView for header taps to toggle groups.
            if (this.headerView.isClickable()) {
            	this.headerView.setOnClickListener(this);
            }
            requestLayout();
        }
    }

    private void registerListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The group of the first visible row is the group the header shows, and it is toggled by
        // its stored state.
        if (v == headerView && headerView.isClickable()) {
            int pos = getFirstVisiblePosition();
            long packed_pos = getExpandableListPosition(pos);
            int group_pos = ExpandableListView.getPackedPositionGroup(packed_pos);

            // State 1 means expanded; any other value, including the default 0 for a group never
            // stored, leads to an expand.
            if (adapter.getGroupState(group_pos) == 1) {
                collapseGroup(group_pos);
                adapter.setGroupState(group_pos, 0);
            } else {
                expandGroup(group_pos);
                adapter.setGroupState(group_pos, 1);
            }
            // Brings the toggled group's row to the top.
            setSelectedGroup(group_pos);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the header shows, a touch inside it is intercepted so this view's onTouchEvent
        // handles it instead of the rows underneath.
        if ((headerView != null) && headerVisible) {
            int headerWidth = headerView.getWidth();
            int headerHeight = headerView.getHeight();
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // The comparisons are strict: for a 480 by 60 header a touch at y 30 is taken, but one
            // at y 0 or y 60 is not.
            if ((x > 0) && (x < headerWidth) && (y > 0) && (y < headerHeight)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((headerVisible) && (headerView != null)) {
            int headerWidth = headerView.getWidth();
            int headerHeight = headerView.getHeight();
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            if ((x > 0) && (x < headerWidth) && (y > 0) && (y < headerHeight)) {
                int action = ev.getAction();

                // A gesture is handled only if it starts on the header with ACTION_DOWN or a press
                // is already tracked; a move into the header without a down goes to the list.
                if ((action == MotionEvent.ACTION_DOWN) || (touchPressed)) {
                    // Up or cancel ends the press; only an up clicks the header, and only when it
                    // is clickable.
                    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
                        if (touchPressed) {
                            touchPressed = false;
                            invalidate();
                        }

                        if ((action == MotionEvent.ACTION_UP) && headerView.isClickable()) {
                            headerView.performClick();
                        }
                    } else if (!touchPressed) {
                        touchPressed = true;
                        invalidate();
                    }
                    return true;
                }

            } else {
                // Moving out of the header drops the press without a click, and the event goes on
                // to the list.
                if (touchPressed) {
                    touchPressed = false;
                    invalidate();
                }
            }

        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is kept under the header interface; one that does not implement
        // ExpandableHeaderAdapter throws ClassCastException here, after the base adapter has
        // already been set.
        this.adapter = (ExpandableHeaderAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggles by stored state rather than the list's own expanded flag, and returning true
        // stops the default expand or collapse. A state other than 0 or 1 leaves the group
        // unchanged.
        if (adapter.getGroupState(groupPosition) == 0) {
            adapter.setGroupState(groupPosition, 1);
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);
        } else if (adapter.getGroupState(groupPosition) == 1) {
            adapter.setGroupState(groupPosition, 0);
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The header is measured by hand with the list's specs, and its size is kept for the
        // layout calls.
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getPackedPositionChild gives -1 when the first visible row is a group row rather than a
        // child.
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        if ((headerView != null) && (adapter != null)) {
            int dt = adapter.getChildType(groupPos, childPos);
            // The header is laid out at the top only when the row type changes, for example from 2
            // back to 1, which also clears any upward offset left by type 2.
            if (dt != lastHeaderType) {
                lastHeaderType = dt;
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        }
        // Runs on every layout, not only on scroll, so expand changes and data changes also
        // refresh the header.
        updateHeader(groupPos, childPos);
    }

    public void updateHeader(int groupPos, int childPos) {
        // No header, no adapter or no groups leaves nothing to pin.
        if ((headerView == null) || (adapter == null)
                || (((ExpandableListAdapter) adapter).getGroupCount() == 0)) {
            return;
        }
        // get the current child's type
        int type = adapter.getChildType(groupPos, childPos);
        int height;
        int y;
        // With ExpandableStateAdapter's types, 0 is a collapsed group row at the top and hides the
        // header, 1 pins it at full alpha, and 2 is the group's last child and pushes it up.
        switch (type) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                adapter.bindHeader(headerView, groupPos, childPos, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                height = headerView.getHeight();
                y = 0;
                int alpha = 255;

                // The first visible row is the group's last child here, and its bottom edge
                // decides how far the header moves.
                int bottom = getChildAt(0).getBottom();

                // With a 60 px header and the row's bottom at 20, y is -40 and alpha is 255 * 20 /
                // 60 = 85, so the header slides up 40 px and is bound with alpha 85.
                if (bottom < height) {
                    y = bottom - height;
                    alpha = 255 * (height + y) / height;
                }
                adapter.bindHeader(headerView, groupPos, childPos, alpha);
                // The header is laid out again only when its offset changes.
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so the header sits on top of them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // If the lookup throws, pos stays 0, which unpacks as group 0 and child -1, so the header
        // follows the first group.
        long pos = 0;

        try {
            pos = getExpandableListPosition(firstVisibleItem);
        } catch (Exception e) {
        }
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        updateHeader(groupPos, childPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
