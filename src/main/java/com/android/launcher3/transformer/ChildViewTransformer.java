/*
 * Stands in for a grid page with a snapshot cut into one bitmap tile per cell, then pushes those
 * tiles apart as the page scrolls and has the drag layer draw them. The first transformPage call
 * for a page captures its tiles. After that it hides the real page, recomputes each tile's offset
 * from the scroll position and hands the whole tile map to the drag layer. The reset method
 * recycles every cached bitmap, makes the given page's children visible, empties the cache and
 * clears the drag layer's bitmaps. The grid size is kept in fields shared by all pages, so the
 * last captured grid applies to each page.
 */
package com.android.launcher3.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.CellLayout;
import com.android.launcher3.DragLayer;
import com.android.launcher3.Launcher;
import com.android.launcher3.PageTransformer;
import com.android.launcher3.actions.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class ChildViewTransformer implements PageTransformer {

	/**
	 * Tile grids keyed by page; a key being present means that page was already captured.
	 */
	private Map<View, BitmapTile[][]> cachedTiles = new HashMap<>();
	private int columns;
	private int rows;

	/**
	 * Draws the page into a full-size ARGB bitmap and copies it into columns × rows sub-bitmaps.
	 * Any error is logged and leaves the page with no cache entry.
	 */
	private void captureTiles(View page) {
		try {

			CellLayout layout = (CellLayout) page;
			// One tile per cell of the page's grid.
			columns = layout.getCountX();
			rows = layout.getCountY();
			layout.setChildrenDrawingCacheEnabled(false);
			int width = page.getWidth();
			int height = page.getHeight();

			// capture screenshot of CellLayout
			Bitmap cellLayoutBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cellLayoutBmp);
			page.draw(canvas);

			BitmapTile[][] bmpTiles = new BitmapTile[columns][rows];
			// Integer division drops the remainder: a width of 1082 with 5 columns gives 216-pixel
			// tiles, and the last 2 pixels fall outside every tile.
			int tileWidth = width / columns;
			int tileHeight = height / rows;

			for (int col = 0; col < columns; col++) {
				bmpTiles[col] = new BitmapTile[rows];
				for (int row = 0; row < rows; row++) {
					bmpTiles[col][row] = new BitmapTile();
					bmpTiles[col][row].offsetX = tileWidth * col;
					bmpTiles[col][row].offsetY = tileHeight * row;
					bmpTiles[col][row].bitmap =
						Bitmap.createBitmap(cellLayoutBmp, (int)bmpTiles[col][row].offsetX, (int)bmpTiles[col][row].offsetY, tileWidth, tileHeight);
				}
			}

			cellLayoutBmp.recycle();
			cachedTiles.put(page, bmpTiles);

		} catch (Throwable tr) {
			ErrorLogger.logError(tr);
		}
	}

	@Override
	public void reset(View page) {
		ViewGroup root = (ViewGroup) page;
		// 回收缓存的bitmap
		int recycleCount = 0;
		// Recycles the tiles of every cached page, not only the one passed in, and nulls each
		// reference.
		for (BitmapTile[][] pageTiles : cachedTiles.values()) {
			for (int col = 0; col < pageTiles.length; col++) {
				for (int row = 0; row < pageTiles[col].length; row++) {
					if (pageTiles[col][row].bitmap != null) {
						pageTiles[col][row].bitmap.recycle();
						recycleCount ++;
					}
					pageTiles[col][row].bitmap = null;
				}
			}
		}

		for (int i=0; i<root.getChildCount(); i++) {
			root.getChildAt(i).setVisibility(View.VISIBLE);
		}
		cachedTiles.clear();

		Context context = root.getContext();
		// Passing null replaces the tile map handed over in transformPage, whose bitmaps were just
		// recycled.
		if (context != null && context instanceof Launcher) {
			((Launcher)context).getDragLayer().setDrawBitmaps(null);
		}
	}

	@Override
	public void transformPage(View page, float position, int pageWidth, int pageHeight) {
		// Only CellLayout pages are handled; other views are left as they are.
		if (page instanceof CellLayout) {
			if (!cachedTiles.containsKey(page)) {
				// capture image.
				captureTiles(page);
			}

			BitmapTile[][] bmpTiles = cachedTiles.get(page);
			// Null when capture failed; the page then stays visible and untransformed, and because
			// no key was stored, capture is tried again on the next call.
			if (bmpTiles != null) {
				// hide view.
				if (page.getVisibility() == View.VISIBLE){
					page.setVisibility(View.INVISIBLE);
				}

				CellLayout layout = (CellLayout) page;

				int[] dragPos = new int[2];
				DragLayer dragLayer = layout.getDragLayer();
				dragLayer.getLocationOnScreen(dragPos);

				int[] cellLayoutPos = new int[2];
				page.getLocationOnScreen(cellLayoutPos);
				// The correction is the drag layer's screen position minus the page's. A page at x
				// 40 over a layer at x 0 gives correctionX -40, so subtracting it adds 40 and the
				// tile lands at the page's place in the layer's coordinates.
				int correctionX = -(cellLayoutPos[0] - dragPos[0]);
				int correctionY = -(cellLayoutPos[1] - dragPos[1]);

				int tileWidth = page.getWidth() / columns;
				int tileHeight = page.getHeight() / rows;
				for (int col = 0; col < columns; col++) {
					for (int row = 0; row < rows; row++) {
						// Even columns move left and odd columns move right by tileWidth ×
						// position: with a tileWidth of 200 at position 0.5, column 0 shifts by
						// -100 and column 1 by +100. Rows alternate up and down by the same
						// tileWidth-based amount.
						bmpTiles[col][row].offsetX =
							(col % 2 == 0 ? -1 : 1) * (tileWidth * position)+ (col * tileWidth - correctionX);
						bmpTiles[col][row].offsetY =
							(row % 2 == 0 ? -1 : 1) * (tileWidth * position) + (row * tileHeight - correctionY);
					}
				}

				// The map holds every cached page, so the drag layer gets the tiles of all pages
				// captured so far.
				dragLayer.setDrawBitmaps(cachedTiles);
			}
		}
	}

	public enum TransformType {
		rotate, class_bg
	}

}
