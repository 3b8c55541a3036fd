/*
 * Posted by GalleryAlbumFragment.onItemClick to open the album's items in HiddenItemsFragment,
 * with the gallery fragment as the source and false as the last argument, after the fragment
 * switch has run.
 */
package com.android.launcher3.privacy;

import java.util.List;

class ShowAlbumRunnable implements Runnable {
		final GalleryAlbumFragment mFragment;
		final HiddenItemsFragment mPresenter;
		final List mItems;
		
		ShowAlbumRunnable(GalleryAlbumFragment fragment, HiddenItemsFragment presenter, List items) {
			this.mFragment = fragment;
			this.mPresenter = presenter;
			this.mItems = items;
		}
		
		@Override
		public void run() {
			this.mPresenter.open(this.mFragment, this.mItems, false);
		}
	}
