/*
 * One-shot layout listener that waits for the preview ViewPager to get a non-zero height, then
 * gives it a PreviewPagerAdapter sized from that height, with one item per theme page.
 */
package com.android.launcher3.theme.ui.activity;

import android.view.ViewTreeObserver;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final DownloadedThemeDetailActivity activity;
	
	PreviewLayoutListener(DownloadedThemeDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int height = activity.viewPager.getHeight();
		if(height > 0){
			activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			//预览图宽度按 9:16 的比例由高度计算
			activity.previewAdapter = new PreviewPagerAdapter(activity,activity.theme.getPageCount(),(int)(0.5625f * height), height);
			activity.viewPager.setAdapter(activity.previewAdapter);
		}
	}

}
