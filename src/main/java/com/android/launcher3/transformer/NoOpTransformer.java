/*
 * Leaves pages untouched: both methods are empty, so nothing is applied or undone.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class NoOpTransformer implements PageTransformer {


	@Override
	public void transformPage(View page, float position, int width, int height) {

	}

	@Override
	public void reset(View page) {

	}

}
