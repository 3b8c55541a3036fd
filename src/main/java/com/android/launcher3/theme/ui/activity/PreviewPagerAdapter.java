/*
 * Pager adapter over a fixed page count in which each page is a new ImageView of fixed width and
 * height, filled through the activity's ImageFetcher from the activity's theme. The view itself is
 * returned as the page key, so isViewFromObject compares by identity and destroyItem just removes
 * it.
 */
package com.android.launcher3.theme.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.actions.ErrorLogger;

/**
 * 预览图适配器
 */
class PreviewPagerAdapter extends PagerAdapter{
	
	final DownloadedThemeDetailActivity activity;

	private int count = 0;
	private int itemWidth = 0;
	private int itemHeight = 0;
	

	public PreviewPagerAdapter(DownloadedThemeDetailActivity activity,int count, int itemWidth, int itemHeight) {
		this.activity = activity;
		this.count = count;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		// The position reaches the fetcher only through this tag; loadImage itself receives the
		// theme, the view and the size.
		imageView.setTag(position);
		ErrorLogger.log(itemWidth+" "+itemHeight);
		activity.imageFetcher.loadImage(activity.theme, imageView, itemWidth, itemHeight);
		container.addView(imageView,itemWidth, itemHeight);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

}
