/*
 * Custom view that draws a left-anchored bar whose width follows an integer percentage.
 * startLoading clears the bar and runs a slow animation to 80. finishLoading stops that animation
 * and runs a short one from the current value to 100; when it ends, ProgressEndListener resets the
 * bar to zero. Both animators write the value through onAnimationUpdate, which redraws the view.
 */
package com.android.launcher3.support.search.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.R;

public class WebLoadProgressView extends View implements
android.animation.ValueAnimator.AnimatorUpdateListener {
	
	Paint paint;
	private ValueAnimator loadingAnimator;
	private ValueAnimator finishAnimator;
	private int progress;
	
	public WebLoadProgressView(Context context) {
		this(context, null);
	}
	
	public WebLoadProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebLoadProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.web_load_progress_bg));
		// Loading stops at 80 over four seconds, so the bar only reaches 100 when finishLoading
		// runs.
		loadingAnimator = ValueAnimator.ofInt(0, 80);
		loadingAnimator.setDuration(4000);
		loadingAnimator.addUpdateListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bar width is progress as a fraction of the measured width: progress 40 on a 1000 px
		// view fills 0 to 400 px.
		canvas.drawRect(0, 0, (int) ((float) progress / 100.f * getMeasuredWidth()),
				getMeasuredHeight(), paint);
	}
	
	public void reset() {
		cancelLoading();
		if (finishAnimator != null && finishAnimator.isRunning()) {
			// Listeners are removed first because cancelling a running animator also fires
			// onAnimationEnd, which would call reset again through ProgressEndListener.
			finishAnimator.removeAllListeners();
			finishAnimator.cancel();
		}
		progress = 0;
		invalidate();
	}

	public void cancelLoading() {
		if (loadingAnimator.isRunning()) {
			loadingAnimator.cancel();
		}
	}

	public void startLoading() {
		reset();
		loadingAnimator.start();
	}

	/**
	 * Animates from the current progress to 100 and resets the view when done.
	 */
	public void finishLoading() {
		cancelLoading();
		// A finish that is already running is left to complete rather than replaced, so repeated
		// calls do not restart it.
		if (finishAnimator == null || !finishAnimator.isRunning()) {
			finishAnimator = ValueAnimator.ofInt(progress, 100);
			finishAnimator.setDuration(200);
			finishAnimator.addUpdateListener(this);
			finishAnimator.addListener(new ProgressEndListener(this));
			finishAnimator.start();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		progress = (Integer) animation.getAnimatedValue();
		invalidate();
	}
}
