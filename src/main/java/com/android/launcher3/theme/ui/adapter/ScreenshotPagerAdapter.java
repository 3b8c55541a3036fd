/*
 * Supplies the header's screenshot pages to a ViewPager, one inflated view per screenshot URL of
 * the adapter's theme. The views are built once in the constructor and kept in a list.
 * instantiateItem loads the image for that index and attaches the page, and destroyItem detaches
 * it, so each page view is reused rather than inflated again.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.R;
import com.android.launcher3.actions.ImageLoader2;

import java.util.ArrayList;

class ScreenshotPagerAdapter extends PagerAdapter {
    final ThemeAdapter adapter;

    private ArrayList<View> views;

    public ScreenshotPagerAdapter(ThemeAdapter adapter, Context context) {
        this.adapter = adapter;
        views = new ArrayList<View>();
        loadViews(context);
    }

    private void loadViews(Context context) {
        // A null screenshot list counts as empty and gives no pages.
        int viewCount = adapter.theme.getScreenShoot() == null ? 0 : adapter.theme.getScreenShoot().size();
        for (int i = 0; i < viewCount; i++) {
            View view = View.inflate(context, R.layout.item_screenshot, null);
            ImageView iv = (ImageView) view.findViewById(R.id.cover);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            android.support.v4.view.ViewPager.LayoutParams lp = new android.support.v4.view.ViewPager.LayoutParams();
            lp.width = android.support.v4.view.ViewPager.LayoutParams.MATCH_PARENT;
            lp.height = android.support.v4.view.ViewPager.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
            views.add(view);
        }
    }

    @Override
    public float getPageWidth(int i) {
        // Each page fills this fixed fraction of the pager's width, so part of the next page stays
        // visible.
        return 0.6481481f;
    }

    @Override
    public int getCount() {
        return adapter.theme.getScreenShoot() == null ? 0 : adapter.theme.getScreenShoot().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        View view = views.get(position);
        ImageView iv = (ImageView) view.findViewById(R.id.cover);
        // The image is loaded each time the page is attached, not when the view is inflated.
        ImageLoader2.getInstance().display(adapter.theme.getScreenShoot().get(position), iv);
        group.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView(views.get(position));
    }
}
