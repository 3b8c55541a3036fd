/*
 * Posted by GalleryAlbumFragment.onItemsRestored after back navigation, so that the restored items
 * reach the fragment's listener on a later handler turn.
 */
package com.android.launcher3.privacy;

import java.util.List;

class AlbumSelectedRunnable implements Runnable {
		final GalleryAlbumFragment mFragment;
		final List mItems;
		
		AlbumSelectedRunnable(GalleryAlbumFragment fragment, List items) {
			mFragment = fragment;
			mItems = items;
		}
		
		@Override
		public void run() {
			this.mFragment.mListener.onItemsRestored(this.mFragment, this.mItems);
		}
	}
