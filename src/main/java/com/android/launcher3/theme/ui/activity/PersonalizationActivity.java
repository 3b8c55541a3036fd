/*
 * Main personalization screen: a tabbed ViewPager of theme, wallpaper and font pages, opened on
 * the page given by the page extra. It launches LocalPersonalizationActivity with request 2225 and
 * WallpaperDetailActivity with request 2224, and closes itself when either returns RESULT_OK.
 * Every finish, including those from result handling, plays the exit animation from
 * ActivityHelper.
 */
package com.android.launcher3.theme.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.launcher3.ActivityHelper;
import com.android.launcher3.R;
import com.android.launcher3.actions.DiyTracker;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PersonalizeTracker;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.theme.ui.adapter.FontPagerAdapter;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.chooser.OnWallpaperSelectedListener;
import com.android.launcher3.theme.ui.callback.Condition;
import com.android.launcher3.theme.ui.view.OnTabClickListener;
import com.android.launcher3.theme.ui.view.PagerSlidingTabStrip;

/**
 * 显示主题，字体，壁纸选项的内容界面
 *
 */
public class PersonalizationActivity extends  LauncherBaseActivity implements View.OnClickListener,OnWallpaperSelectedListener,OnTabClickListener {
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FontPagerAdapter pagerAdapter;
	
	/**
	 * Opens the screen on page 1 rather than on the default page 0.
	 */
	public static void launch(Context context){
		Intent starter = new Intent(context, PersonalizationActivity.class);
		starter.putExtra("page",1);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalization);
		initData();
		initViews();
	}
	
	private void initData(){}
	
	private void initViews(){
		findViewById(R.id.btn_select).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pst_tab);
		viewPager = (ViewPager)findViewById(R.id.vp_slippingtab);
		pagerAdapter = new FontPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
		//先切换到第二页，再切到 intent 指定的页
		int page = getIntent().getIntExtra("page",0);
		viewPager.setCurrentItem(1,false);
		viewPager.setCurrentItem(page,false);
		tabStrip.setItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_select){
			Intent intent = new Intent(this,LocalPersonalizationActivity.class);
			// Request code 2225 routes the result to handleLocalResult in onActivityResult.
			startActivityForResult(intent,2225);
		}
	}
	
	@Override
	public void onWallpaperSelected(WallpaperBean wallpaper) {
		// Records the selection by wallpaper id, then passes the whole bean under
		// extra_wallpaper_bean; request code 2224 routes the result to handleWallpaperResult.
		DiyTracker.trackWallpaper(this, wallpaper.getId());
		Intent intent = new Intent(this,WallpaperDetailActivity.class);
		intent.putExtra("extra_wallpaper_bean",wallpaper);
		startActivityForResult(intent,2224);
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the local screen: a Condition fragment whose isEnabled() is true keeps the
		// activity open, and anything else finishes it.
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
	public void finish() {
		super.finish();
		// Placed in finish() so every close path, including the result handlers, gets the same
		// exit animation.
		ActivityHelper.finishAnimation(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 壁纸详情
		case 2224:
			handleWallpaperResult(resultCode, data);
			break;
		// 本地资源选择
		case 2225:
			handleLocalResult(resultCode);
			break;
		}
	}
	
	//处理本地资源选择的结果
	private void handleLocalResult(int resultCode){
		ErrorLogger.log("handleShowLocalresult:"+resultCode);
		// A RESULT_OK from the local screen closes this screen too; any other code is only logged.
		if(resultCode == RESULT_OK){
			finish();
		}
	}
	
	private void handleWallpaperResult(int resultCode, Intent data) {
		// A canceled or failed detail screen leaves this screen open; only RESULT_OK closes it.
		if(resultCode == RESULT_OK){
			finish();
			ErrorLogger.log("handleSetWallpaperResult success");
		}else{
			ErrorLogger.log("handleSetWallpaperResult canceled");
		}
	}
	
	@Override
	public void onTabClick(int position) {
		// Tab indices 0 to 2 map to theme, wallpaper and font tracking; others are ignored.
		switch (position) {
		case 0:
			PersonalizeTracker.trackThemeClick(this);
			break;
		case 1:
			PersonalizeTracker.trackWallpaperClick(this);
			break;
		case 2:
			PersonalizeTracker.trackFontClick(this);
			break;
		}
	}
	
}
