/*
 * Detail screen for one theme package, named by the package_name extra or by the ThemeBean in the
 * bean extra. If the package is installed, its theme is loaded and the apply buttons set it on
 * ThemeManager and return RESULT_OK; otherwise those buttons open the store. A RecyclerView driven
 * by GridItemList and ThemeAdapter shows themes or fonts, and ThemeLoadTask is started once to
 * fill the data.
 */
package com.android.launcher3.theme.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;
import com.android.launcher3.theme.ui.GridItemList;
import com.android.launcher3.theme.ui.adapter.ThemeAdapter;
import com.android.launcher3.theme.ui.bean.FontBean;
import com.android.launcher3.theme.ui.bean.ThemeBean;
import com.android.launcher3.theme.ui.download.DownloadThemeDao;
import com.android.launcher3.widget.custom.GridSpacingDecoration;

import java.util.List;

/**
 * 显示在线主题资源
 *
 */
public class ThemeDetailActivity extends LauncherBaseActivity implements View.OnClickListener{
	
	private Context context = this;
	
	private ThemeBean themeBean;
	private ThemeProvider theme;
	private boolean isInstalled;
	
	/**
	 * Holds what the grid shows; ThemeAdapter is its callback, and the first and second tabs swap
	 * its contents between themeList and fontList.
	 */
	GridItemList itemController;
	List<FontBean> fontList;
	List<ThemeBean> themeList;
	
	boolean isThemePackage;
	String packageName;
	
	/**
	 * Guards loadData so ThemeLoadTask starts only once, although both onCreate and
	 * initRecyclerView call it.
	 */
	private boolean dataRequested = false;
	
	private Handler handler = new ThemeDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_detail);
		loadIntentData();
		// 没有包名时已 finish，不再初始化界面
		if(packageName == null){
			return;
		}
		initRecyclerView();
		loadData();
	}
	
	private void loadIntentData(){
		Intent intent = getIntent();
		themeBean = (ThemeBean)intent.getSerializableExtra("bean");
		// The package_name extra wins over the bean's package when both are present.
		String packageName = null;
		if(themeBean != null){
			packageName = themeBean.getPackageName();
		}
		if(intent.hasExtra("package_name")){
			packageName = intent.getStringExtra("package_name");
		}
		// An empty or missing package finishes the activity and leaves the packageName field null,
		// which onCreate checks before building views.
		if(TextUtils.isEmpty(packageName)){
			finish();
		}else{
			this.packageName = packageName;
			isInstalled = ActivityIntentChecker.isPackageInstalled(context,packageName);
			if(isInstalled){
				try {
					// On NameNotFoundException only the stack trace is printed, so theme can
					// remain null while isInstalled is true.
					theme = ThemeManager.getInstance().createPackageTheme(context, packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Package names with the theme prefix count as theme packages; initRecyclerView
			// repeats the same test for the adapter.
			isThemePackage = (this.packageName.startsWith("com.nordetix.launcher.theme."));
		}
	}
	
	private void initRecyclerView(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		RecyclerView grid = (RecyclerView)findViewById(R.id.gv_theme);
		RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this.getResources().getDimensionPixelSize(R.dimen.item_space));
		grid.addItemDecoration(itemDecoration);
		itemController = new GridItemList();
		boolean isTheme = packageName.startsWith("com.nordetix.launcher.theme.");
		ThemeAdapter adapter = new ThemeAdapter(this,themeBean,itemController,isTheme
				,this,this);
		grid.setLayoutManager(adapter.getLayoutManager());
		itemController.setCallback(adapter);
		grid.setAdapter(adapter);
		loadData();
	}
	
	private void loadData(){
		if(!dataRequested){
			dataRequested = true;
			ThemeLoadTask task = new ThemeLoadTask(this);
			task.execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// apply
		if(id == R.id.btn_apply){
			applyTheme();
		}
		//apply and exit
		else if(id == R.id.btn_apply_and_exit){
			applyThemeAndExit();
		}
		//download
		else if(id == R.id.btn_download){
			downloadTheme();
		}
		//back
		else if(id == R.id.btn_back){
			onBackPressed();
		}
		//theme
		else if(id == R.id.first){
			itemController.setThemes(themeList);
		}
		//font
		else if(id == R.id.second){
			itemController.setFonts(fontList);
		}
		// This tag check runs after the id dispatch on every click, so a grid item tagged with a
		// ThemeBean or FontBean opens the store for that item's package.
		Object tag = v.getTag();
		if(tag != null){
			if(tag instanceof ThemeBean){
				ThemeBean bean = (ThemeBean)tag;
				ActivityIntentChecker.openStore(context,bean.getPackageName());
			}else if(tag instanceof FontBean){
				FontBean bean = (FontBean)tag;
				ActivityIntentChecker.openStore(context,bean.getPackageName());
			}
		}
	}
	
	private void applyTheme(){
		// When the package is not installed, the store is opened for the shown package instead of
		// applying a theme.
		if(isInstalled){
			ThemeManager.getInstance().setTheme(theme);
			setResult(RESULT_OK);
			finish();
		}else{
			ActivityIntentChecker.openStore(context,packageName);
		}
	}
	
	private void applyThemeAndExit(){
		if(isInstalled){
			ThemeManager.getInstance().setTheme(theme);
			setResult(RESULT_OK);
			finish();
		}else{
			ActivityIntentChecker.openStore(context,packageName);
		}
	}
	
	private void downloadTheme(){
		// An installed package needs no download, so the click does nothing; without a bean there
		// is nothing to hand to DownloadThemeDao, so the store is opened instead.
		if(isInstalled){
		}else if(themeBean == null){
			ActivityIntentChecker.openStore(context,packageName);
		}else{
			DownloadThemeDao.requestDownload(context,themeBean);
		}
	}
	

	// ---------------------------------------------------------------
	// onDestroy
	// ---------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
