/*
 * Completion of VideoListFragment.unhideItems. It removes the given beans from the fragment's
 * items in order and clears the selection. It then refreshes the list, returns to the video list
 * and runs the chained callback.
 */
package com.android.launcher3.privacy;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

class VideoDeleteCallback implements Runnable {

    final VideoListFragment fragment;
    final Collection beans;
    final Runnable callback;

    VideoDeleteCallback(VideoListFragment outter, Collection beans, Runnable callback) {
        this.fragment = outter;
        this.beans = beans;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The insertion-ordered set keeps the item order but collapses duplicate beans into one
        // entry.
        Set set = new LinkedHashSet();
        set.addAll(fragment.items);
        for (Object selected : beans) {
            set.remove(selected);
        }

        fragment.selectedItems.clear();
        // items is cleared and refilled in place rather than replaced, so the adapter keeps
        // reading the same list.
        fragment.items.clear();
        fragment.items.addAll(set);

        fragment.adapter.notifyDataSetChanged();
        fragment.activity2.popToFragment(fragment);

        if (callback != null) {
            callback.run();
        }
    }
}
