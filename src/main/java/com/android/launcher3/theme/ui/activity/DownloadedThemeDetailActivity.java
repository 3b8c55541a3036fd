/*
 * Shows a swipeable preview of one theme, chosen by intent extras, and lets the user apply it.
 * onCreate resolves the theme first and builds the views only if that worked. Indicator markers
 * are added up front, one per theme page, but the ViewPager gets its adapter later, from
 * PreviewLayoutListener, once it has a height. PreviewPagerAdapter reads the theme and
 * imageFetcher fields directly, so both are set before then.
 */
package com.android.launcher3.theme.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.PageIndicator;
import com.android.launcher3.PageItem;
import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.support.imagefetcher.ImageFetcher;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;
import com.android.launcher3.theme.DefaultTheme;

import java.util.ArrayList;

/**
 * 下载的主题预览页
 */
public class DownloadedThemeDetailActivity extends LauncherBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private Context context = this;
	
	ViewPager viewPager;
	private PageIndicator pageIndicator;
	private TextView applyButton;
	private TextView titleView;
	
	ThemeProvider theme;
	
	ImageFetcher imageFetcher;
	
	/**
	 * Stays null until PreviewLayoutListener creates it after the first layout in which the pager
	 * has a non-zero height.
	 */
	PreviewPagerAdapter previewAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		loadTheme();
		// 主题加载失败时已 finish，不再初始化界面
		if(theme == null){
			return;
		}
		initViews();
	}
	
	private void loadTheme(){
		try {
			// A plugin theme comes from the installed package named by the packageName extra;
			// otherwise a DefaultTheme is built from the themeConfigFile int extra, which defaults
			// to 0. Any exception finishes the activity and leaves theme null, which onCreate
			// checks.
			if(getIntent().getBooleanExtra("isPlugin", false)){
				String pkgName = getIntent().getStringExtra("packageName");
				theme = ThemeManager.getInstance().createPackageTheme(context, pkgName);
			}else{
				int configFile = getIntent().getIntExtra("themeConfigFile", 0);
				theme = new DefaultTheme(context,configFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.tv_title);
		//计算预览图的宽度
		int w = DisplayUtils.getScreenWidth(context);
		imageFetcher = new ImageFetcher(context,w);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.vp_preview);
		viewPager.setOnPageChangeListener(this);
		pageIndicator = (PageIndicator)findViewById(R.id.page_indicator);
		ArrayList<PageItem> list = new ArrayList<PageItem>();
		String s = theme.getKey();
		// Concatenating with an empty string shows the text null instead of failing when the key
		// is null.
		titleView.setText(""+s);
		int pages = theme.getPageCount();
		for(int i = 0; i < pages; i++){
			list.add(createPreviewItem(i));
		}
		pageIndicator.addMarkers(list, true);
		applyButton = (TextView)findViewById(R.id.applyButton);
		applyButton.setOnClickListener(this);
		// The preview size depends on the pager's height, which is unknown until layout, so the
		// adapter is installed from a layout listener.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
	}
	
	/**
	 * Every page gets the same normal/highlight marker pair; the page index is ignored here, and
	 * the method is protected so a subclass can vary it.
	 */
	protected PageItem createPreviewItem(int page){
		return new PageItem(R.drawable.preview_indicator_normal, R.drawable.preview_indicator_highlight);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fetcher is null when initViews was skipped because the theme failed to load.
		if(imageFetcher != null){
			imageFetcher.release();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.applyButton){
			ThemeManager.getInstance().setTheme(theme);
			setResult(RESULT_OK);
			finish();
		}else if(id == R.id.btn_back){
			onBackPressed();
		}else if(id == R.id.btn_share){
			ToastHelper.showToast(context, "share");
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		if(pageIndicator != null){
			pageIndicator.setActiveMarker(arg0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
}
