/*
 * Full-screen detail view for one WallpaperBean. It loads the image through the image loader, with
 * this activity as loading and progress listener, lets a cursor pan the image horizontally, and
 * saves it or sets it as wallpaper through WallpaperSaveTask. A downloaded local file is used when
 * present; otherwise a cached preview is shown first while the download URL loads.
 * onLoadingComplete keeps a mutable bitmap copy and the sizes that drive the pan offset, and a tap
 * toggles the toolbars with two 180 ms animators.
 */
package com.android.launcher3.theme.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.actions.PersonalizeWallpaperPageStats;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.view.CursorListener;
import com.android.launcher3.theme.ui.view.ImageCursorView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class WallpaperDetailActivity extends LauncherBaseActivity implements View.OnClickListener, CursorListener, ImageLoadingListener, ImageLoadingProgressListener, OnPhotoTapListener {
	
	WallpaperBean wallpaper;//壁纸的bean对象
	
	/**
	 * A mutable copy owned by this activity; the bitmap handed to onLoadingComplete is not stored,
	 * and onDestroy recycles the copy.
	 */
	Bitmap wallpaperBitmap;
	
	int bitmapWidth;
	int bitmapHeight;
	int displayWidth;    //根据高度比例，计算出能够显示的壁纸长度
	int viewHeight;
	
	/**
	 * Zero or negative in the usual case: a 2160 px display width in a 1080 px wide view gives
	 * -1080, the leftmost position the image's left edge may reach.
	 */
	int maxOffset;      //photoView宽度和显示宽度的差值（游标移动时图片的偏移范围）
	
	ImageCursorView cursorView;
	PhotoView photoView;
	View loadingView;
	
	View toolbarView;
	View bottomBar;
	private View previewTab;
	private View cropTab;
	private View wallpaperButton;
	
	private ValueAnimator showAnimator;
	private ValueAnimator hideAnimator;
	
	Context context = this;
	
	boolean isDragging = false;   //当前滚轮是否处于滑动状态
	private boolean isScrollable = true;
	/**
	 * Set true only in onLoadingComplete; saveWallpaper refuses to run until then.
	 */
	private boolean isImageReady = false;
	
	boolean isTaskRunning = false;//壁纸保存或壁纸设置任务是否执行
	
	/**
	 * True from onLoadingStarted until completion, failure or cancel; while it is set, both tab
	 * switches do nothing.
	 */
	private boolean isLoading = false;
	private boolean isInitialized = false;
	
	private boolean hasLocalFile = false;
	
	boolean isWallpaperApplied = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_detail);
		parseIntent(); //获取壁纸的bean对象
		initViews();
	}
	
	private void parseIntent(){
		Intent intent = getIntent();
		//如果获取不到intent，就finish该Activity
		if(intent == null){
			finish();
		}else{
			wallpaper = (WallpaperBean)intent.getSerializableExtra("extra_wallpaper_bean");
			// hasLocalFile ends up true only when fileUrl is non-empty and names an existing file
			// longer than zero bytes; it decides the load URL and whether the save button is
			// shown.
			if(TextUtils.isEmpty(wallpaper.getFileUrl())){
				hasLocalFile = false;
			}else{
				File file = new File(wallpaper.getFileUrl());
				if(file.exists() && file.length()>0){  //判断文件是否存在于本地同时大小是否不等于0
					hasLocalFile = true;   //如果不为0是说明已经下载完成了
				}else{
					hasLocalFile = false;
				}
			}
		}	
	}
	
	private void initViews(){
		
		//顶端
		toolbarView = findViewById(R.id.toolbar_wallpaper);
		wallpaperButton = findViewById(R.id.layout_wallpaper_action);
		bottomBar = findViewById(R.id.layout_tab);
		//返回键
		findViewById(R.id.btn_wallpaper_back).setOnClickListener(this);
		//保存图片
		findViewById(R.id.btn_save).setOnClickListener(this);
		//分享
		findViewById(R.id.btn_wallpaper_share).setOnClickListener(this);
		
		photoView = (PhotoView)findViewById(R.id.pv_wallpaper);
		// With fling and scale off, the image is neither zoomed nor flung; its horizontal position
		// is set through offset in scrollToRatio.
		photoView.setFlingEnabled(false);
		photoView.setScaleEnabled(false);
		
		loadingView = findViewById(R.id.loading_view);
		
		photoView.setOnActionUpListener(new WallpaperActionUpListener(this));
		
		previewTab = findViewById(R.id.tv_preview);
		cropTab = findViewById(R.id.tv_cropped);
		
		//保存图片和设置壁纸的按钮
		View saveButton = findViewById(R.id.btn_save_wallpaper);
		View setwallpaperButton = findViewById(R.id.btn_set_wallpaper);
		
		saveButton.setOnClickListener(this);
		setwallpaperButton.setOnClickListener(this);
		// A wallpaper that already exists as a local file needs no save button.
		if(hasLocalFile){
			saveButton.setVisibility(View.GONE);
		}
		previewTab.setOnClickListener(this);
		cropTab.setOnClickListener(this);
		
		//滚轮
		cursorView = (ImageCursorView)findViewById(R.id.icv_cursor);
		cursorView.setCursorListener(this);
		
		// Runs before loading begins, while isLoading is still false, so preview mode is selected
		// at start.
		showPreviewTab();
		photoView.setOnMatrixChangeListener(new WallpaperMatrixListener(this));
		photoView.setOnPhotoTapListener(this);
		
		/*************************本地显示过程********************************/
		/**
		 * 网络文件存在本地
		 */
		String url = hasLocalFile?("file://"+wallpaper.getFileUrl()):wallpaper.getDownloadUrl();
				/****************************网络显示过程********************************/
				if(!hasLocalFile){
					// While the full image downloads, a preview already in the disk cache under
					// the preview URL is shown in the same view; an uncached preview is not
					// fetched.
					File file = ImageLoader.getInstance().getDiskCache().get(wallpaper.getPreviewUrl());
					//存在本地文件，并且文件大小大于0
					if(file != null && file.exists() && file.length() > 0){
						ErrorLogger.log("display wallpaper preview");
						ImageLoader2.getInstance().displayPreview(wallpaper.getPreviewUrl(),photoView);
					}else{
						ErrorLogger.log("not display preview");
					}
				}
				ImageLoader.getInstance().displayImage(url,photoView,ImageLoader2.displayOptions,this,this);
		
		showAnimator = ValueAnimator.ofFloat(0,1);
		showAnimator.setDuration(100 * 9 / 5);   //180毫秒
		showAnimator.addUpdateListener(new WallpaperShowAnimListener(this));
		
		hideAnimator = ValueAnimator.ofFloat(1,0);
		hideAnimator.setDuration(100 * 9 / 5); //180毫秒
		hideAnimator.addUpdateListener(new WallpaperHideAnimListener(this));
		
	}
	
	final void updateMaxOffset(){
		// For example, displayWidth 2160 and view width 1080 give maxOffset -1080; an image no
		// wider than the view gives zero or a positive value.
		maxOffset = -(displayWidth - photoView.getWidth());
	}
	
	private void showPreviewTab(){
		if(!isLoading){
			previewTab.setSelected(true);
			cropTab.setSelected(false);
			photoView.setTouchEnabled(true);
			isScrollable = true;
			cursorView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showCropTab(){
		if(!isLoading){
			cropTab.setSelected(true);
			previewTab.setSelected(false);
			photoView.setTouchEnabled(false);
			isScrollable = false;
			// Crop mode locks touch and centers the image: ratio 0.5 puts the left edge halfway
			// along maxOffset.
			scrollToRatio(0.5f);
			cursorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		PersonalizeWallpaperPageStats.onBack(this);
		finish();
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_wallpaper_back){
			onBackPressed();
		}else if(id == R.id.btn_save){
			saveWallpaper(true);
		}else if(id == R.id.btn_wallpaper_share){
			ActivityIntentChecker.share(context);
		}else if(id == R.id.tv_preview){//预览
			showPreviewTab();
		}else if(id == R.id.tv_cropped){//剪切
			showCropTab();
		}else if(id == R.id.btn_save_wallpaper){//保存
			// Once the wallpaper has been applied, saving is replaced by a toast; the stats call
			// runs either way.
			if(isWallpaperApplied){
				ToastHelper.showToastResId(context, R.string.wallpaper_applied);
			}else{
				saveWallpaper(true);
			}
			PersonalizeWallpaperPageStats.onSaveWallpaperButton(context);
		}else if(id == R.id.btn_set_wallpaper){//设置
			saveWallpaper(false);
			//壁纸统计
			PersonalizeWallpaperPageStats.onSetWallpaperButton(context);
		}
	}
	
	
	/**
	 * 保存或设置壁纸
	 * @param justSave 是否只保存，若为false，则设置壁纸
	 */
	private void saveWallpaper(boolean justSave){
		// Two checks, each with its own toast: the image must have finished loading, and the
		// bitmap copy must exist.
		if(!isImageReady){
			ToastHelper.showToastResId(context, R.string.wallpaper_not_download);
		}else{
			if(wallpaperBitmap != null){
				startSaveTask(justSave);
			}else{
				ToastHelper.showToastResId(context, R.string.wallpaper_null);
			}
		}
	}
	
	/**
	 * 启动保存或设置壁纸的异步任务
	 * @param justSave 是否只保存，若为false，则设置壁纸
	 */
	private void startSaveTask(boolean justSave){
		// Repeat taps are dropped while isTaskRunning is set; the flag is set here, before the
		// task starts.
		if(!isTaskRunning){
			isTaskRunning = true;
			WallpaperSaveTask task = new WallpaperSaveTask(this,justSave);
			task.execute();
		}
	}
	
	// -----------------------------------------------------------------------
	// CursorListener 实现游标监听器的方法
	// -----------------------------------------------------------------------
	/**
	 * 游标被移动时的动作
	 * @param ratio  游标位置的比例，限制在[0,1]之间
	 */
	@Override
	public void onCursorMoved(float ratio) {
		// isDragging is set even in crop mode, where isScrollable is false and the ratio is
		// ignored.
		isDragging = true;
		if(isScrollable){
			if(ratio > 1.0f){
				ratio = 1.0f;
			}else if(ratio < 0){
				ratio = 0;
			}
			scrollToRatio(ratio);
		}
	}
	
	/**
	 * 根据游标的偏移量移动图片
	 * @param ratio
	 */
	private void scrollToRatio(float ratio){
		if(photoView==null || photoView.getDisplayRect() == null){
			return;
		}
		RectF rectF = photoView.getDisplayRect();
		// Targets a left edge of maxOffset × ratio and offsets by the difference from the current
		// left edge. For example, maxOffset -1080 and ratio 0.5 give a target of -540; with the
		// left edge at -200, the offset is -340.
		int distanceX = (int)(maxOffset * ratio);   //目标左边界
		int scrollX = (int)(distanceX - rectF.left);
		photoView.offset(scrollX, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清空图片
		if(wallpaperBitmap != null){
			// Only the copy made in onLoadingComplete is recycled here.
			if(!wallpaperBitmap.isRecycled()){
				wallpaperBitmap.recycle();
			}
			wallpaperBitmap = null;
		}
		if(cursorView != null){
			cursorView.release();
		}
	}

	@Override
	public void onCursorReleased() {
		isDragging = false;
	}

	@Override
	public void onCursorScrolled() {
		PersonalizeWallpaperPageStats.onScroll(this);
	}
	
	
	// -----------------------------------------------------------------------
	// OnTapListener 为PhotoView添加按钮的单击事件监听器
	// -----------------------------------------------------------------------
	/**
	 * 处理单击壁纸之后的逻辑
	 */
	//显示壁纸界面的按钮和底部栏
	//隐藏壁纸界面的按钮和底部栏
	@Override
	public void onPhotoTap(View view, float x, float y) {
		// The toolbar's visibility decides the direction, so each tap flips between hiding and
		// showing the controls.
		if (toolbarView.isShown()) {
			hideControls();
		} else {
			showControls();
		}
	}
	
	private void hideControls(){
		// A running show animation is ended first so the hide does not overlap it; a hide that is
		// already running is not restarted.
		if(showAnimator.isRunning()){
			showAnimator.end();
		}
		if(!hideAnimator.isRunning()){
			hideAnimator.start();
		}
	}
	
	private void showControls(){
		if(hideAnimator.isRunning()){
			showAnimator.end();
		}
		if(!showAnimator.isRunning()){
			showAnimator.start();
		}
	}
	
	// ---------------------------------------------------
	// File
	// ---------------------------------------------------
	final File getWallpaperFile() {
		// Named by the hash code of the download URL, so the same URL always maps to the same
		// file; a negative hash yields a name starting with a minus sign.
		return new File(Environment.getExternalStorageDirectory(), "rclauncher/wallpaper/" + wallpaper.getDownloadUrl().hashCode() + ".jpg");
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ErrorLogger.log("wallpaper onLoadingStarted");
		// Cursor and touch are disabled and isLoading is set, which blocks tab switching until a
		// final callback arrives.
		cursorView.setVisibility(View.GONE);
		photoView.setTouchEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		isLoading = true;
	}

	/**
	 * 加载失败的结果
	 * @param imageUri
	 * @param view
	 * @param failReason
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ErrorLogger.log("wallpaper onLoadingFailed");
		// Failure clears the ready flag, so later save or set taps show the not-downloaded toast.
		isImageReady = false;
		isLoading = false;
		loadingView.setVisibility(View.GONE);
		ToastHelper.showToastResId(context, R.string.wallpaper_download_error);
	}

	/**
	 * 加载成功的结果就将壁纸位图复制给wallpaperBitmap全局变量
	 * 并设置显示缩放比例
	 * 同时更新游标的偏移量
	 * @param imageUri
	 * @param view
	 * @param bitmap
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		ErrorLogger.log("wallpaper onLoadingComplete");
		isLoading = false;
		isImageReady = true;
		loadingView.setVisibility(View.GONE);
		// The mutable copy, with the same config, is what photoView shows and what onDestroy
		// recycles.
		wallpaperBitmap = bitmap.copy(bitmap.getConfig(), true);
		
		bitmapWidth = wallpaperBitmap.getWidth();
		bitmapHeight = wallpaperBitmap.getHeight();
		viewHeight = photoView.getHeight();
		
		// Width of the image scaled to the view height, in integer math: a 1920×1080 bitmap in a
		// 1600 px tall view gives 1920 × 1600 / 1080 = 2844.
		displayWidth =  bitmapWidth * viewHeight / bitmapHeight;   //根据高度比例，计算出能够显示的壁纸长度(缓存文件可能为0)
		
		updateMaxOffset();
		
		// A view that is not yet laid out has height 0, which also makes displayWidth 0 and leaves
		// maxOffset computed from zero sizes; in that case a WallpaperLayoutListener is attached
		// to the view tree.
		if(displayWidth == 0 || viewHeight == 0){
			photoView.getViewTreeObserver().addOnGlobalLayoutListener(new WallpaperLayoutListener(this));
		}
		
		photoView.setImageBitmap(wallpaperBitmap);
		photoView.setTouchEnabled(true);
		cursorView.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Cancel resets the same flags as failure but shows no toast.
		isImageReady = false;
		isLoading = false;	
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		ErrorLogger.log("current:" + current + "_ total:" + total);
	}
	
}
