/*
 * Narrows a page horizontally in proportion to its distance from position 0 and moves it back
 * toward the centre. The reset method restores scaleX and translationX.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class SlideTransformer implements PageTransformer {

	@Override
	public void reset(View page) {
		page.setScaleX(1);
		page.setTranslationX(0);
	}

	@Override
	public void transformPage(View page, float position, int width, int height) {

		float scale;
		float translate;

		float offset = width * Math.abs(position);

		if (position < 0) { //左滑
			scale = 1 + position;
			// Position -0.5 gives scaleX 0.5 and translation 0.5w - w × 0.5 / 2 = w / 4; position
			// 0 leaves the page unchanged.
			translate = offset - width * (1 - scale) / 2;
		} else { // 右滑
			scale = 1 - position;
			translate = -offset + width * (1 - scale) / 2;
		}
		page.setScaleX(scale);
		page.setTranslationX(translate);
	}

}
