/*
 * Runs after the selected items of a HiddenMediaFragment have been unhidden. It logs a photo or
 * video unhide stat, removes the selected items from the shown list, and then either reports an
 * emptied list or re-enables back navigation and refreshes.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.actions.PrivacyCenterHidePhotosStats;
import com.android.launcher3.actions.PrivacyCenterHideVideosStats;
import com.android.launcher3.privacy.data.HiddenBean;

class UnhideCallback implements Runnable {
    final HiddenMediaFragment fragment;

    UnhideCallback(HiddenMediaFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void run() {
        // The first item is read before removal, so the stat reflects the list as it was; types
        // other than 1 and 2 log nothing.
        if (!fragment.items.isEmpty()) {
            HiddenBean bean = fragment.items.get(0);
            if (bean.type == 1) {
                PrivacyCenterHidePhotosStats.logEvent("PhotoGalleryLongPressThenUnhide");
            } else if (bean.type == 2) {
                PrivacyCenterHideVideosStats.logEvent("VideoGalleryLongPressThenUnhide");
            }
        }
        fragment.items.removeAll(fragment.selectedItems);
        fragment.selectedItems.clear();
        if (fragment.items.isEmpty()) {
            fragment.onListEmptied();
        } else {
            fragment.allowsBackNavigation();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
