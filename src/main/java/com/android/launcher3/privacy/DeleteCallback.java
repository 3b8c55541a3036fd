/*
 * Runs after the selected items of a HiddenMediaFragment have been deleted. It logs a photo or
 * video stat, drops the selected items from the shown list, and then either reports an emptied
 * list or refreshes the adapter.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.actions.PrivacyCenterHidePhotosStats;
import com.android.launcher3.actions.PrivacyCenterHideVideosStats;
import com.android.launcher3.privacy.data.HiddenBean;

class DeleteCallback implements Runnable {

    final HiddenMediaFragment fragment;

    DeleteCallback(HiddenMediaFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void run() {
        // The first item is read before anything is removed; type 1 logs the photo event, type 2
        // the video event, and any other type logs nothing.
        if (!fragment.items.isEmpty()) {
            HiddenBean bean = fragment.items.get(0);
            if (bean.type == 1) {
                PrivacyCenterHidePhotosStats.logEvent("PhotoGalleryLongPressThenDelete");
            } else if (bean.type == 2) {
                PrivacyCenterHideVideosStats.logEvent("VideoGalleryLongPressThenDelete");
            }
        }
        fragment.items.removeAll(fragment.selectedItems);
        fragment.selectedItems.clear();
        // onListEmptied can be overridden: HiddenMediaFragment pops the back stack, while
        // VideoListFragment keeps the screen open.
        if (fragment.items.isEmpty()) {
            fragment.onListEmptied();
        } else {
            fragment.allowsBackNavigation();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
