/*
 * Animator listener that acts only when an animation ends, by resetting the given progress view to
 * zero. Its start, cancel and repeat callbacks do nothing.
 */
package com.android.launcher3.support.search.view;

import android.animation.Animator;

class ProgressEndListener implements Animator.AnimatorListener {
	final WebLoadProgressView view;
	ProgressEndListener(WebLoadProgressView v){
		view = v;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.reset();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
