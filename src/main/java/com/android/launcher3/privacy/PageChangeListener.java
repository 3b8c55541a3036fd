/*
 * Keeps the tab indicator in step with the pager. While a swipe starts from page 0, the
 * indicator's margins follow the scroll offset. When a page is selected, updateTabIndicator snaps
 * the indicator and the empty views to that page.
 */
package com.android.launcher3.privacy;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PrivacyMainPage owner;

    PageChangeListener(PrivacyMainPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float rate, int offsetPixel) {
        int w = owner.viewPager.getWidth();
        // the tab indicator follows the scroll offset of the first page
        if (index == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) owner.indicatorView.getLayoutParams();
            // The offset is halved because the indicator covers half the pager width. With a
            // 1080-pixel pager scrolled 540 pixels, leftMargin is 270 and rightMargin is 540 − 270
            // = 270. The indicator stays 540 wide, and at a full 1080 offset it ends up with
            // margins 540 and 0.
            params.leftMargin = offsetPixel / 2;
            params.rightMargin = w / 2 - params.leftMargin;
            owner.indicatorView.setLayoutParams(params);
        }
    }

    @Override
    public void onPageSelected(int index) {
        owner.updateTabIndicator(index);

        // Only a switch to the call log page is logged.
        if (1 == index) {
            PrivacyCenterBlockCallsStats.logEvent("BlockCallsSuccessNum");
        }
    }
}
