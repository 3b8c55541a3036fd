/*
 * Fades a page and slides it vertically as it scrolls. At position 1 its alpha is 0 and it sits
 * half its height lower; reset restores both values.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class FadeSlideTransformer implements PageTransformer {

	@Override
	public void reset(View page) {
		page.setTranslationY(0);
		page.setAlpha(1);
	}

	@Override
	public void transformPage(View page, float position, int width, int height) {

		page.setAlpha(1 - Math.abs(position));
		page.setTranslationY((page.getHeight() / 2) * position);
	}

}
