/*
 * Posted to the main handler by PhotoAlbumFragment.onItemClick. On a later main-thread turn it
 * passes the tapped album's images to the newly shown HiddenMediaFragment, together with the album
 * fragment.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.HiddenAlbum;

class OpenAlbumRunnable implements Runnable {
    final PhotoAlbumFragment albumFragment;
    final HiddenMediaFragment hiddenFragment;
    final HiddenAlbum album;

    OpenAlbumRunnable(PhotoAlbumFragment outter, HiddenMediaFragment hiddenFragment, HiddenAlbum album) {
        this.albumFragment = outter;
        this.hiddenFragment = hiddenFragment;
        this.album = album;
    }

    @Override
    public void run() {
        hiddenFragment.open(albumFragment, album.mImages, true);
    }
}
