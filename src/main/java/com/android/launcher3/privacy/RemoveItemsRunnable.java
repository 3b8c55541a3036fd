/*
 * Removes the given items from a HiddenItemsFragment, empties the passed collection and runs the
 * callback. It then pops the fragment when no items remain, or refreshes the adapter when some do.
 */
package com.android.launcher3.privacy;

import java.util.Collection;

class RemoveItemsRunnable implements Runnable {
	final HiddenItemsFragment fragment;
	final Collection items;
	final Runnable callback;
	
	RemoveItemsRunnable(HiddenItemsFragment fragment, Collection items, Runnable callback) {
		this.fragment = fragment;
		this.items = items;
		this.callback = callback;
	}
	
	
	@Override
	public void run() {
		this.fragment.items.removeAll(this.items);
		
		this.items.clear();
		
		if (this.callback != null) {
			this.callback.run();
		}
		
		// An emptied list closes the screen instead of showing an empty grid.
		if (this.fragment.items.isEmpty()) {
			this.fragment.activity2.popFragment();
		} else {
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
