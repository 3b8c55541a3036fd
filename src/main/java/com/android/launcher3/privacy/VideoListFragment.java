/*
 * Hidden-videos screen built on HiddenMediaFragment that shows a flat list of type-2 hidden files,
 * loaded from the database when the view is created. The add button opens a HiddenItemsFragment
 * filled with the device's videos and passes this fragment to its open. Picks are handled in
 * onItemsRestored, which starts a VideoHideTask thread; that thread later posts VideoHideCallback
 * to add the copies. Unhide and delete rebuild items in place. An emptied list only re-enables
 * back navigation instead of leaving the screen.
 */
package com.android.launcher3.privacy;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterHideVideosStats;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.MediaLoader;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VideoListFragment extends HiddenMediaFragment implements HiddenItemActions, OnIndexSelectedListener {

    @Override
    public int getLayoutId() {
        return R.layout.privacy_video;
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected int getCheckedIconRes() {
        return R.drawable.hide_gallery_selected;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);

        View btnAdd = rootView.findViewById(R.id.btn_add_gallery);
        btnAdd.setOnClickListener(this);

        List<HiddenBean> items = PrivacyDbHelper.getInstance().getHiddenFilesByType(2);
        // The stored videos are shown through the inherited open, with this fragment as the first
        // argument.
        open(this, items, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_add_gallery == id) {
            HiddenItemsFragment fragment = (HiddenItemsFragment) ((PrivacyActivity) getActivity()).showFragmentByTag(HiddenItemsFragment.class.getName(), null);
            fragment.setTitleResId(R.string.select_videos);
            fragment.setDefaultTitle(R.string.hide_videos);
            // The picker uses this screen's checked icon, so its selection marks match.
            fragment.checkedIconRes = getCheckedIconRes();
            fragment.open(this, MediaLoader.loadVideos(), false);
            PrivacyCenterHideVideosStats.logEvent("AddVideosButton");
        } else {
            super.onClick(v);
        }
    }

    /**
     * Saves the given beans to the database and refreshes the list; VideoHideCallback appends them
     * to items first, so the refresh shows them.
     */
    protected void removeBeans(List<HiddenBean> items) {
        PrivacyDbHelper.getInstance().saveHiddenFiles(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemsRestored(Object tag, List<HiddenBean> items) {
        // The title is reapplied even when nothing was picked.
        applyPrivacyState(activity2, true);

        if (items != null && !items.isEmpty()) {
            // Videos share the photos' hidden folder; if it is unavailable, the picks are dropped
            // without feedback.
            File albumDir = new File(Environment.getExternalStorageDirectory(), ".alpha_hidden");
            if (albumDir.exists() || albumDir.mkdirs()) {
                PrivacyCenterHideVideosStats.logEvent("AddVideosThenHide");
                // The dialog cannot be cancelled and stays up until VideoHideCallback dismisses
                // it.
                ProgressDialog pd = new ProgressDialog(getActivity());
                pd.setMessage(activity2.getResources().getString(R.string.hiding));
                pd.setCancelable(false);
                pd.show();

                PrivacyHomeFragment.markPromoShown(3);

                List<HiddenBean> copiedBeans = new LinkedList<HiddenBean>();
                Thread task = new VideoHideTask(this, items, albumDir, copiedBeans, pd);
                task.start();
            }
        }
    }

    @Override
    public void unhideItems(Collection<HiddenBean> items, Runnable callback) {
        // VideoDeleteCallback removes the beans from items once MediaLoader finishes.
        MediaLoader.hideWithProgress(getActivity(), items, new VideoDeleteCallback(this, items, callback));
    }

    @Override
    public void deleteItems(Collection<HiddenBean> items, Runnable callback) {
        // The files are deleted, then items is rebuilt in order without the deleted beans; for
        // example, [a, b, c] minus {b} becomes [a, c].
        HiddenBean.delete(items);

        Set set = new LinkedHashSet();
        set.addAll(this.items);
        for (Object selected : items) {
            set.remove(selected);
        }
        this.items.clear();
        this.items.addAll(set);
        // Selection mode is switched off before the refresh, and updateUi runs again so the action
        // bar matches it.
        if(selectionMode){
            selectionMode = false;
            updateUi();
        }

        adapter.notifyDataSetChanged();

        // HiddenMediaFragment passes a DeleteCallback here, which clears selectedItems and calls
        // onListEmptied if the list is now empty.
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onIndexSelected(int index) {
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.pref_videos;
    }

    @Override
    protected void onListEmptied() {
        // An empty video list keeps this screen open and only re-enables back navigation, unlike
        // the base class, which pops the back stack.
        allowsBackNavigation();
    }
}
