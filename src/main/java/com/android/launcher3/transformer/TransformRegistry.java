/*
 * A single shared catalogue of page transition effects keyed by style number. Each entry pairs a
 * localized name, an icon and a transformer. The init method fills the static SparseArray once,
 * and until then get, getAt and size behave as if it were empty, returning null or 0. SparseArray
 * keeps its keys sorted, so getAt indexes follow styles -1 and 1 to 6 in ascending order.
 */
package com.android.launcher3.transformer;

import android.content.Context;
import android.util.SparseArray;

import com.android.launcher3.R;

public class TransformRegistry {

	/**
	 * Static and held by the one instance; the initialized flag keeps it from being filled twice.
	 */
	private static final SparseArray<PageTransformerItem> transforms
			= new SparseArray<PageTransformerItem>();
	private static final TransformRegistry instance = new TransformRegistry();
	private boolean initialized = false;

	private TransformRegistry() {
	}

	public static TransformRegistry getInstance() {
		return instance;
	}

	/**
	 * The Context is used only for the name strings, and later calls do nothing, so the names keep
	 * the language in effect at the first call.
	 */
	public void init(Context context) {
		if (!initialized) {
			transforms.append(-1, new PageTransformerItem(-1,
					context.getString(R.string.action_none), R.drawable.ic_trans_classic,
					new NoOpTransformer()));
			transforms.append(1, new PageTransformerItem(1,
					context.getString(R.string.trans_rotate1), R.drawable.ic_trans_rotate1,
					new ScaleRotateTransformer()));
			transforms.append(2, new PageTransformerItem(2,
					context.getString(R.string.trans_rotate2), R.drawable.ic_trans_rotate2,
					new ZoomRotateTransformer()));
			transforms.append(3, new PageTransformerItem(3,
					context.getString(R.string.trans_rotate3), R.drawable.ic_trans_rotate3,
					new AlphaRotateTransformer()));
			transforms.append(4, new PageTransformerItem(4,
					context.getString(R.string.trans_rotate4), R.drawable.ic_trans_class_bg,
					new SlideTransformer()));
			transforms.append(5, new PageTransformerItem(5,
					context.getString(R.string.trans_rotate5), 2130837833,
					new FadeSlideTransformer()));
			transforms.append(6, new PageTransformerItem(6,
					context.getString(R.string.trans_rotate6), 2130837877,
					new RotateTransformer()));

			initialized = true;
		}
	}

	/**
	 * Returns null for a style that was not registered, such as 0 or 7.
	 */
	public PageTransformerItem get(int style) {
		return initialized ? transforms.get(style) : null;
	}

	/**
	 * The index runs from 0 to size() - 1 in ascending key order, so index 0 is style -1 and index
	 * 1 is style 1.
	 */
	public PageTransformerItem getAt(int index) {
		return initialized ? transforms.valueAt(index) : null;
	}

	public int size() {
		return initialized ? transforms.size() : 0;
	}

}
