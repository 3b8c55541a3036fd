/*
 * Pairs one cut-out bitmap with the x and y offsets where it is drawn.
 */
package com.android.launcher3.transformer;

import android.graphics.Bitmap;

public class BitmapTile {
	public Bitmap bitmap;
	public float offsetX;
	public float offsetY;
}
