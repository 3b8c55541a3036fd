/*
 * Moves a page between scroll positions by shrinking it, turning it about the vertical axis,
 * sliding it toward the centre and fading it out. The reset method puts pivot, scale, translation,
 * rotation and alpha back to their identity values.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class AlphaRotateTransformer implements PageTransformer {

	@Override
	public void reset(View page) {

		page.setPivotX(0);
		page.setPivotY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationX(0);
		page.setRotationY(0);
		page.setAlpha(1);

	}

	@Override
	public void transformPage(View page, float position, int width, int height) {


		// 使用绝对值，这样就可以知道当前视图是否接近mCurrentPage(0.0) or the previous/next (-1.0/1.0).
		// 缩放和旋转
		float transformation = Math.abs(position);

		int alpha = (int)(255 * transformation);

		page.setPivotX(width / 2);
		page.setPivotY(width / 2);

		// At position 0 the scale is 1 and at ±1 it is 0.7; position 0.5 gives 0.7 + 0.5 × 0.3 =
		// 0.85.
		float scale = 0.7f + (1 - transformation) * 0.3f;
		page.setScaleX(scale);
		page.setScaleY(scale);

		page.setTranslationX((-position) * width / 4);
		page.setRotationY((-70.0f) * position);
		page.setAlpha(1 - transformation);

	}

}
