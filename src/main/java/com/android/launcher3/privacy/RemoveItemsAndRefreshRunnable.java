/*
 * Removes the given items from a HiddenItemsFragment, leaves selection mode, runs the callback and
 * pops the back stack back to that fragment.
 */
package com.android.launcher3.privacy;

import java.util.Collection;

class RemoveItemsAndRefreshRunnable implements Runnable {
	final HiddenItemsFragment fragment;
	final Collection items;
	final Runnable callback;
	
	RemoveItemsAndRefreshRunnable(HiddenItemsFragment fragment, Collection items, Runnable callback) {
		this.fragment = fragment;
		this.items = items;
		this.callback = callback;
	}
	
	
	@Override
	public void run() {
		this.fragment.items.removeAll(this.items);
		
		// The caller's collection is emptied once its items have been removed from the fragment.
		this.items.clear();
		
		if (this.fragment.selectionMode) {
			this.fragment.selectionMode = false;
			this.fragment.updateUi();
		}
		
		if (this.callback != null) {
			this.callback.run();
		}
		
		this.fragment.activity2.popToFragment(this.fragment);
		// The adapter is notified only when items remain.
		if (!this.fragment.items.isEmpty()) {
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
