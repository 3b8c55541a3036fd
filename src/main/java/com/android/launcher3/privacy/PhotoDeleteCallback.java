/*
 * Runs when MediaLoader finishes handling the photos passed to unhideItems. It rebuilds the
 * fragment's albums from all current images minus the given beans and clears the album selection.
 * It then refreshes the grid and finally runs the chained callback.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.HiddenAlbum;
import com.android.launcher3.privacy.data.HiddenBean;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

class PhotoDeleteCallback implements Runnable {

    final PhotoAlbumFragment fragment;
    final Collection beans;
    final Runnable callback;

    PhotoDeleteCallback(PhotoAlbumFragment outter, Collection beans, Runnable callback) {
        this.fragment = outter;
        this.beans = beans;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An insertion-ordered set keeps the albums' image order while the beans are removed.
        Set<HiddenBean> allBeans = new LinkedHashSet<HiddenBean>();
        for (HiddenAlbum album : fragment.albums) {
            allBeans.addAll(album.mImages);
        }

        for (Object selected : beans) {
            // Removal relies on HiddenBean equality; a bean that is not present is ignored.
            allBeans.remove(selected);
        }
        fragment.selectedBeans.clear();
        fragment.albums = HiddenAlbum.toAlbumList(allBeans);
        fragment.adapter.notifyDataSetChanged();
        if (callback != null) {
            // Runs after the albums are replaced, so the chained callback sees the new list.
            callback.run();
        }
    }
}
