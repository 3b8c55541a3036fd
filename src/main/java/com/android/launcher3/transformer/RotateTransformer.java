/*
 * Swings a page about one of its top corners by up to 45 degrees as it scrolls; reset restores the
 * pivot and rotation.
 */
package com.android.launcher3.transformer;

import android.view.View;

import com.android.launcher3.PageTransformer;

public class RotateTransformer implements PageTransformer {

	@Override
	public void reset(View page) {
		page.setPivotX(0f);
		page.setPivotY(0f);
		page.setRotation(0);
	}

	@Override
	public void transformPage(View page, float position, int width, int height) {

		// Pages at or beyond ±1, within 0.0001, are skipped and keep whatever rotation they had.
		if (1 - Math.abs(position) < 0.0001f) {
			return;
		}

		float rotation = -45 * position;
		// The pivot sits at the left edge for positive positions and at the right edge otherwise;
		// position 0.5 turns the page -22.5 degrees about its top-left corner.
		page.setPivotX(position > 0 ? 0 : width);
		page.setPivotY(0);

		page.setRotation(rotation);

	}
}
