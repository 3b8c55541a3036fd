package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of dots, one for each page of a pager.
 */
public class PageIndicator extends LinearLayout {

    private ArrayList<PageItem> markers;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one dot for each marker, in place of the dots shown before.
     */
    public void setPages(ArrayList<PageItem> markers, boolean allowAnimations) {
        removeAllViews();
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < markers.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.page_indicator_dot);
            dot.setPadding(gap, 0, gap, 0);
            addView(dot);
        }
    }

    /**
     * Shows the markers, the first one active.
     */
    public void addMarkers(ArrayList<PageItem> markers, boolean allowAnimations) {
        setPages(markers, allowAnimations);
        this.markers = markers;
        setActiveMarker(0);
    }

    /**
     * The marker of the given page shows its active drawable, the others their normal one.
     */
    public void setActiveMarker(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            PageItem marker = markers.get(i);
            ((ImageView) getChildAt(i)).setImageResource(i == page ? marker.activeMarker : marker.normalMarker);
        }
    }
}
