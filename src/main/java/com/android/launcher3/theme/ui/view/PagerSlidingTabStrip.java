/*
 * setViewPager builds one equal-width TextView per adapter page, titled by the page title, and
 * wires each tab to switch the pager and notify the listener. It also registers a page-change
 * listener that keeps only the current page's tab selected, so selection follows swipes as well as
 * taps. The pager must already have an adapter with at least one page, or the first-tab selection
 * at the end finds no child.
 */
package com.android.launcher3.theme.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.R;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles. A tap on a tab shows its
 * page and is reported to the listener; the tab of the current page is selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    private OnTabClickListener listener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Old tabs are removed, so a second call rebuilds the strip from the adapter.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // A color state list, so the tab's color can follow the selected state set below.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page switches before the listener hears of the tap.
                    pager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share; four tabs get a quarter
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < getChildCount(); i++) {
                    // Exactly one tab ends up selected, the one whose index matches the new page.
                    getChildAt(i).setSelected(i == position);
                }
            }
        });
        // Marks the starting tab, since onPageSelected fires only on later changes.
        getChildAt(pager.getCurrentItem()).setSelected(true);
    }

    public void setItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
