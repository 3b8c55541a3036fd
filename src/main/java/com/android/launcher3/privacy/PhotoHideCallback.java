/*
 * Main-thread completion of PhotoHideTask. It saves the newly copied beans to the database, merges
 * them with the existing album images and regroups them. It then refreshes the grid, closes the
 * progress dialog and shows the first-hide hint.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.HiddenAlbum;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class PhotoHideCallback implements Runnable {
    final PhotoHideTask task;

    PhotoHideCallback(PhotoHideTask outter) {
        this.task = outter;
    }

    @Override
    public void run() {
        PrivacyDbHelper.getInstance().saveHiddenFiles(task.copiedBeans);
        // A TreeSet sorts beans by their natural order and drops any that compare equal, so
        // HiddenBean must be Comparable or add throws.
        Set<HiddenBean> set = new TreeSet<HiddenBean>();
        for (HiddenBean item : (List<HiddenBean>) task.copiedBeans) {
            set.add(item);
        }
        for (HiddenAlbum album : task.fragment.albums) {
            for (HiddenBean bean : album.mImages) {
                set.add(bean);
            }
        }
        List<HiddenAlbum> list = HiddenAlbum.toAlbumList(set);
        task.fragment.albums = list;
        task.fragment.adapter.notifyDataSetInvalidated();
        // The dialog is dismissed only after the grid has been refreshed with the merged list.
        task.progressDialog.dismiss();
        task.fragment.showFirstHideHint();
    }
}
