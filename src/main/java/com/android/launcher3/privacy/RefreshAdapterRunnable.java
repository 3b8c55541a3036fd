/*
 * Runnable that updates a HiddenItemsFragment's UI and then tells its adapter the data changed.
 */
package com.android.launcher3.privacy;

class RefreshAdapterRunnable implements Runnable {
	final HiddenItemsFragment fragment;
	
	RefreshAdapterRunnable(HiddenItemsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.updateUi();
		this.fragment.adapter.notifyDataSetChanged();
	}
}
