/*
 * Screen listing hidden photos grouped into albums. Type-1 hidden files are loaded from the
 * database when the view is created and kept in albums, which AlbumAdapter reads; every change
 * replaces that list and notifies the adapter. The add button opens GalleryAlbumFragment, and its
 * picks arrive in onItemsRestored. That method starts a PhotoHideTask thread, which copies the
 * files into a hidden folder and then posts PhotoHideCallback. Tapping an album opens
 * HiddenMediaFragment with its images, and unhide or delete from there come back through
 * unhideItems and deleteItems. Both rebuild the album list without the affected images.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterHidePhotosStats;
import com.android.launcher3.privacy.data.HiddenAlbum;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.MediaLoader;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhotoAlbumFragment extends PrivacyFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HiddenItemActions, OnIndexSelectedListener {

    private GridView gridView;

    /**
     * Null until onContentViewCreated runs; AlbumAdapter treats null as empty, but deleteItems and
     * the callbacks iterate it directly.
     */
    List<HiddenAlbum> albums = null;

    BaseAdapter adapter = new AlbumAdapter(this);
    /**
     * Holds the first images of selected albums; AlbumAdapter tints the matching cells and
     * PhotoDeleteCallback clears the set.
     */
    Set<HiddenBean> selectedBeans = new HashSet<HiddenBean>();

    protected void showPhotoPicker() {
        GalleryAlbumFragment fragment = (GalleryAlbumFragment) ((PrivacyActivity) getActivity()).showFragmentByTag(GalleryAlbumFragment.class.getName(), null);
        // Registers this fragment as the picker's listener, so its selections come back here.
        fragment.setListener(this);
    }

    protected List<HiddenAlbum> loadAlbums() {
        // Type 1 selects photos, whereas VideoListFragment reads type 2; toAlbumList turns the
        // flat list into albums.
        List<HiddenBean> beans = PrivacyDbHelper.getInstance().getHiddenFilesByType(1);
        List<HiddenAlbum> albums = HiddenAlbum.toAlbumList(beans);
        return albums;
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean privateMode) {
        // Only private mode sets the title and the green title color; otherwise nothing changes.
        if (privateMode) {
            activity.setTitle(R.string.pref_photos);
            activity.setTitleColor(0xFF8bc34a);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_gallery;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);

        View btnAdd = rootView.findViewById(R.id.btn_add_gallery);
        btnAdd.setOnClickListener(this);

        GridView gridView = (GridView) rootView.findViewById(R.id.grid_gallery);
        gridView.setEmptyView(rootView.findViewById(R.id.empty));
        // Loaded before setAdapter, so the grid's first count already includes the albums.
        albums = loadAlbums();
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        this.gridView = gridView;
    }

    @Override
    public void onItemsRestored(Object tag, List<HiddenBean> items) {
        // The title and color are reapplied even when nothing was picked.
        applyPrivacyState(activity2, true);

        if (items != null && !items.isEmpty()) {
            // Hidden copies go to a dot-prefixed folder on external storage; if that folder
            // neither exists nor can be created, the picks are dropped without feedback.
            File albumDir = new File(Environment.getExternalStorageDirectory(), ".alpha_hidden");
            if (albumDir.exists() || albumDir.mkdirs()) {
                PrivacyCenterHidePhotosStats.logEvent("AddPhotoThenHide");

                // The dialog cannot be cancelled and stays up until PhotoHideCallback dismisses it
                // on the main thread.
                ProgressDialog pd = new ProgressDialog(getActivity());
                pd.setMessage(activity2.getResources().getString(R.string.hiding));
                pd.setCancelable(false);
                pd.show();

                PrivacyHomeFragment.markPromoShown(2);

                // The worker thread fills this list, and PhotoHideCallback reads it only after the
                // worker has posted the callback.
                List<HiddenBean> copiedBeans = new LinkedList<HiddenBean>();
                Thread task = new PhotoHideTask(this, items, albumDir, copiedBeans, pd);
                task.start();
            }

        }
    }

    /**
     * Shows the hint only once: the flag defaults to false and is set to true before the dialog
     * appears, so every later call returns early.
     */
    final void showFirstHideHint() {
        SharedPreferences prefs = PrivacyManager.getInstance().getPrefs();
        boolean isFirstHide = prefs.getBoolean("keyFirstHidePic", false);
        if (isFirstHide) {
            return;
        }
        prefs.edit().putBoolean("keyFirstHidePic", true).apply();
        Dialog dialog = new Dialog(activity2, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        // A window feature must be requested before setContentView, so this call comes before the
        // layout is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.privacy_first_hide);
        View btnOK = dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void unhideItems(Collection<HiddenBean> items, Runnable callback) {
        // MediaLoader gets a PhotoDeleteCallback, which removes these images from the albums when
        // it finishes.
        MediaLoader.hideWithProgress(getActivity(), items, new PhotoDeleteCallback(this, items, callback));
    }

    @Override
    public void deleteItems(Collection<HiddenBean> items, Runnable callback) {
        // The files are deleted, then all albums are flattened into an insertion-ordered set, the
        // deleted beans are removed and the rest is regrouped. For example, A{a1,a2} and B{b1}
        // with a2 deleted become A{a1} and B{b1}; an album whose images are all removed is not
        // rebuilt.
        HiddenBean.delete(items);

        Set<HiddenBean> beans = new LinkedHashSet<HiddenBean>();
        for (HiddenAlbum album : albums) {
            beans.addAll(album.mImages);
        }
        for (HiddenBean item : items) {
            beans.remove(item);
        }
        albums = HiddenAlbum.toAlbumList(beans);
        adapter.notifyDataSetChanged();
        // The callback is optional; HiddenMediaFragment passes a DeleteCallback that updates its
        // own list.
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.left_button == id) {
            // The one-entry menu's text toggles with the current pic-gesture-open setting.
            boolean picGestureOpen = PrivacyManager.getInstance().isPicGestureOpenEnabled();
            String lbString = activity2.getResources().getString(picGestureOpen ? R.string.action_disable_picgesture_open : R.string.action_enable_picgesture_open);
            String[] items = new String[]{lbString};
            activity2.showPopupMenu(items, this);
        } else if (R.id.btn_add_gallery == id) {
            showPhotoPicker();
            PrivacyCenterHidePhotosStats.logEvent("AddPhotoButton");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes albums directly, because the adapter provides no items.
        HiddenAlbum album = albums.get(position);

        HiddenMediaFragment photos = (HiddenMediaFragment) activity2.showFragmentByTag(HiddenMediaFragment.class.getName(), null);
        photos.setDefaultTitle(R.string.pref_photos);
        photos.setTitleColor(0xFF8bc34a);
        // open is posted rather than called here, so it runs on a later main-thread turn than
        // showFragmentByTag.
        LauncherApplication.mainHandler.post(new OpenAlbumRunnable(this, photos, album));

        PrivacyCenterHidePhotosStats.logEvent("PhotoGalleryClick");
    }

    /**
     * Choosing an index does nothing on this screen.
     */
    @Override
    public void onIndexSelected(int index) {
    }

}
