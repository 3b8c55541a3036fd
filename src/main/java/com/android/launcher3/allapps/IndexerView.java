/*
 * Draws a vertical strip of fast-scroll section labels and turns touches on it into scrolls of the
 * all-apps grid. setFastScrollSections builds one equal-height child per section, so child i
 * stands for section i. Touch down and move pick the slot under the finger and scroll the
 * RecyclerView given to setRecyclerView so that section's target row sits at the top.
 * syncToPosition reads the grid's visible range and dims the labels of sections outside it.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.LauncherTextView;
import com.android.launcher3.R;
import com.android.launcher3.actions.AppDrawerTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引View
 */
public class IndexerView extends LinearLayout implements View.OnTouchListener, ScrollSync {

    /**
     * Pixel size used both as the arrow icon's square box and as the label text size.
     */
    private int iconSize;
    private List<FastScrollSection> sections = new ArrayList<>();
    /**
     * One instance is shared by every child: zero height with weight 1, so the strip splits into
     * equal slices.
     */
    private LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
    private FrameLayout.LayoutParams iconParams = null;
    private AllAppsRecyclerView recyclerView;

    public IndexerView(Context context) {
        super(context);
        init();
    }

    public IndexerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setOnTouchListener(this);
        iconSize = getResources().getDimensionPixelSize(R.dimen.indexer_item_size);
        iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
    }

    /**
     * A null list is ignored and the previous sections and views stay. A section titled "^" gets
     * the up-arrow image centered in a FrameLayout; every other title becomes a white, centered
     * text label.
     */
    public void setFastScrollSections(List<FastScrollSection> sections) {
        if (sections != null) {
            this.sections = sections;
            removeAllViewsInLayout();
            int items = sections.size();
            for (int i = 0; i < items; i++) {
                FastScrollSection section = sections.get(i);

                if ("^".equals(section.title)) {
                    FrameLayout fl = new FrameLayout(getContext());
                    fl.setLayoutParams(sectionParams);
                    ImageView im = new ImageView(getContext());
                    im.setLayoutParams(sectionParams);
                    im.setImageResource(R.drawable.arrow_up);
                    fl.addView(im, iconParams);
                    addView(fl);
                } else {
                    LauncherTextView tv = new LauncherTextView(getContext());
                    tv.setLayoutParams(sectionParams);
                    tv.setText(section.title);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
                    tv.setTypeface(Typeface.SANS_SERIF);
                    addView(tv);
                }
            }
        }
    }

    public void setRecyclerView(AllAppsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * With no sections the event is not consumed; otherwise every event is, which keeps the later
     * move events coming to this view. Only the down event is tracked, once per gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (sections.isEmpty()) {
            return false;
        }

        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollToY(y);
                AppDrawerTracker.trackClickIndex(v.getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                scrollToY(y);
                break;
        }
        return true;
    }

    /**
     * Slot lookup: itemSpace is the height divided by the section count in integers, and slot i
     * spans [i*itemSpace, (i+1)*itemSpace). With height 520 and 26 sections each slot is 20 px, so
     * y = 45 falls in slot 2. onTouch's empty check keeps the count above zero.
     */
    private void scrollToY(float y) {
        float offsetPercentage = y / getMeasuredHeight();
        FastScrollSection scrollTo = null;
        int items = sections.size();
        int itemSpace = getMeasuredHeight() / items;
        for (int i = 0; i < items; i++) {
            int bottom = itemSpace * i;
            if (y >= bottom && y < bottom + itemSpace) {
                scrollTo = sections.get(i);
            }
        }

        // Leftover pixels below the last slot match nothing: height 530 with 26 sections leaves
        // 520 to 530 unmatched, and y = 525 then picks the last section. A negative y, from a drag
        // above the strip, picks the first.
        if (scrollTo == null) {
            if (y >= 1.0f) {
                scrollTo = sections.get(sections.size() - 1);
            } else if (offsetPercentage < 0) {
                scrollTo = sections.get(0);
            }
        }
        int index = sections.indexOf(scrollTo);
        if (index >= 0) {
            // The cast needs the grid's layout manager to be a GridLayoutManager, and
            // setRecyclerView must have run first.
            GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            FastScrollSection scrollSection = sections.get(index);

            int position = sections.get(index).target.position;
            lm.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The position argument is not read; the visible range comes from the layout manager. Nothing
     * happens before setRecyclerView.
     */
    @Override
    public void syncToPosition(int position) {
        if (recyclerView != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            updateItemAlpha(firstPosition, lastPosition);
        }
    }

    private void updateItemAlpha(int firstVisiblePosition, int lastVisiblePosition) {
        // 更新索引字母透明度
        if (sections == null || sections.isEmpty()) {
            return;
        }
        // 可见范围内的字母条目不透明，其它半透明
        int startIndex = -1;
        int endIndex = -1;
        int size = sections.size();
        // Walks sections in order and stops at the first one without a target or whose target lies
        // past the last visible item, so targets must ascend. endIndex ends as the last section
        // starting at or before the bottom of the view.
        for (int i = 0; i < size; i++) {
            FastScrollSection section = sections.get(i);
            if (section.target == null) {
                break;
            }
            int position = section.target.position;
            if (position > lastVisiblePosition) {
                break;
            }
            if (startIndex == -1 && position >= firstVisiblePosition) {
                // When the first section starting inside the view is more than one item below the
                // top, the section before it still fills the top and is lit too. Example: visible
                // 10 to 30, targets 0, 8, 15, 32: section 2 starts at 15, 15 - 10 = 5, so
                // startIndex is 1, endIndex is 2, and children 1 and 2 get full alpha.
                startIndex = position - firstVisiblePosition > 1 ? i - 1 : i;
            }
            endIndex = i;
        }
        // No section starts inside the view, so only the one whose items span it stays lit.
        if (startIndex == -1) {
            startIndex = endIndex;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            boolean bright = i >= startIndex && i <= endIndex;
            View child = getChildAt(i);
            if (bright) {
                child.setAlpha(1.0f);
            } else {
                child.setAlpha(0.5f);
            }
        }
    }
}
