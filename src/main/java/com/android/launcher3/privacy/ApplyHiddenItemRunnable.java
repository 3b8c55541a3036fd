/*
 * Runnable that calls bindItem on the given HiddenMediaFragment2 with the fragment and the
 * HiddenBean, so the binding happens when the runnable is executed rather than when it is built.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.HiddenBean;

class ApplyHiddenItemRunnable implements Runnable {
	final HiddenItemsFragment fragment;
	final HiddenMediaFragment2 presenter;
	final HiddenBean item;
	
	ApplyHiddenItemRunnable(HiddenItemsFragment fragment, HiddenMediaFragment2 presenter, HiddenBean item) {
		this.fragment =fragment;
		this.presenter = presenter;
		this.item = item;
	}
	
	@Override
	public void run() {
		this.presenter.bindItem(this.fragment, this.item);
	}
}
