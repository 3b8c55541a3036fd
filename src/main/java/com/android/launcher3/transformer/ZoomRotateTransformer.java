/*
 * Shrinks a page to half size about its centre and turns it up to 90 degrees about the vertical
 * axis as it moves toward ±1, with no translation. The reset method restores scale, translation
 * and rotation, with the pivot at the centre.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class ZoomRotateTransformer implements PageTransformer {

	@Override
	public void reset(View page) {

		page.setPivotX(page.getWidth() / 2);
		page.setPivotY(page.getHeight() / 2);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationX(0);
		page.setRotationY(0);

	}

	@Override
	public void transformPage(View page, float position, int width, int height) {


		// 使用绝对值，这样就可以知道当前视图是否接近mCurrentPage(0.0) or the previous/next (-1.0/1.0).
		// 缩放和旋转
		float transformation = Math.abs(position);

		page.setPivotX(width / 2);
		page.setPivotY(height / 2);

		// Position 0.5 gives a scale of 0.5 + 0.5 × 0.5 = 0.75 and rotationY of 45 degrees.
		float scale = 0.5f + (1 - transformation) * 0.5f;
		page.setScaleX(scale);
		page.setScaleY(scale);

		page.setRotationY(90.0f * position);

	}

}
