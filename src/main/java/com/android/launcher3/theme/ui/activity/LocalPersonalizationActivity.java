/*
 * Hosts the local theme, wallpaper and font pages in a ViewPager with a sliding tab strip, and
 * reports tab clicks to PersonalizeLocalPageStats. Back presses, whether from the system or from
 * the back button, are gated by the current page's fragment.
 */
package com.android.launcher3.theme.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.PersonalizeLocalPageStats;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.theme.ui.adapter.ThemePagerAdapter;
import com.android.launcher3.theme.ui.callback.Condition;
import com.android.launcher3.theme.ui.view.OnTabClickListener;
import com.android.launcher3.theme.ui.view.PagerSlidingTabStrip;

/**
 * 本地资源的选择界面
 *
 */
public class LocalPersonalizationActivity extends LauncherBaseActivity implements View.OnClickListener,OnTabClickListener{
	
	private ViewPager viewPager;
	
	private PagerSlidingTabStrip tabStrip;
	private ThemePagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_personalization);
		initData();
		initViews();
	}
	
	private void initData(){
		
	}
	
	private void initViews(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pst_tab);
		viewPager = (ViewPager)findViewById(R.id.vp_slippingtab);
		pagerAdapter = new ThemePagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to two pages on each side of the current one attached instead of destroying
		// them when they go off screen.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
		//先切换到第二页，再切回第一页
		viewPager.setCurrentItem(1,false);
		viewPager.setCurrentItem(0,false);
		tabStrip.setItemClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// The activity finishes unless the current fragment implements Condition and its
		// isEnabled() returns true; in that case the press is consumed and nothing else happens.
		Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if ((fragment != null) && (fragment instanceof Condition)) {
			boolean isDirty = ((Condition) fragment).isEnabled();
			if (isDirty) {
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so every click is treated as back.
		onBackPressed();
	}
	
	
	@Override
	public void onTabClick(int position) {
		// Positions 0, 1 and 2 map to theme, wallpaper and font stats; any other position is
		// ignored.
		switch (position) {
		case 0:
			PersonalizeLocalPageStats.onThemeClick(this);
			break;
		case 1:
			PersonalizeLocalPageStats.onWallpaperClick(this);
			break;
		case 2:
			PersonalizeLocalPageStats.onFontClick(this);
			break;
		}
	}

}
