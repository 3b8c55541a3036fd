/*
 * Pages the two ListViews that PrivacyMainPage builds. Each page is the ListView at that index; it
 * is added to the container on instantiate and removed on destroy. The view itself is the page
 * key, which is why isViewFromObject compares by identity. Until listViews is set, the pager has
 * no pages.
 */
package com.android.launcher3.privacy;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class ListPagerAdapter extends PagerAdapter {
    final PrivacyMainPage owner;

    ListPagerAdapter(PrivacyMainPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.listViews == null ? 0 : owner.listViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView child = owner.listViews[position];
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(owner.listViews[position]);
    }
}
