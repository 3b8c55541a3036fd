/*
 * Shows the device's image albums in a two-column grid, and a tap opens HiddenItemsFragment with
 * that album's images. Albums are loaded once through MediaLoader when the content view is
 * created, and GalleryAlbumAdapter reads them together with the shared path cache. As a
 * HiddenItemActions, it passes restored items on to mListener after going back, while its unhide
 * and delete methods do nothing.
 */
package com.android.launcher3.privacy;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.privacy.data.GalleryBean;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.MediaLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GalleryAlbumFragment extends PrivacyFragment implements AdapterView.OnItemClickListener, HiddenItemActions {
	private GridView mGridView;
	/**
	 * Map from image id to file path, filled by GalleryAlbumAdapter as covers are bound.
	 */
	Map<Long, String> mImagePaths = new HashMap<Long, String>();
	/**
	 * Null until onContentViewCreated loads the albums.
	 */
	List<GalleryBean> mAlbums = null;
	private BaseAdapter mAdapter = new GalleryAlbumAdapter(this);
	/**
	 * Receives restored items; when it is null, onItemsRestored drops them.
	 */
	HiddenItemActions mListener;
	
	@Override
	public int getLayoutId() {
		return R.layout.privacy_gallery_fragment;
	}
	
	@Override
	protected void onContentViewCreated(View contentView) {
		super.onContentViewCreated(contentView);
		mAlbums = MediaLoader.loadImageAlbums();
		
		GridView gridView = (GridView) contentView.findViewById(R.id.root_container);
		gridView.setEmptyView(contentView.findViewById(android.R.id.empty));
		gridView.setNumColumns(2);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(mAdapter);
		mGridView = gridView;
	}
	
	public void setListener(HiddenItemActions listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onItemsRestored(Object sender, List<HiddenBean> items) {
		if (this.mListener != null) {
			// Back navigation comes first and the listener call is posted, so the listener runs
			// after the back press has been handled.
			activity2.onBackPressed();
			
			LauncherApplication.sHandler.post(new AlbumSelectedRunnable(this, items));
		}
	}

	@Override
	public void unhideItems(Collection<HiddenBean> items, Runnable callback) {
	}

	@Override
	public void deleteItems(Collection<HiddenBean> items, Runnable callback) {
	}

	@Override
	public void applyPrivacyState(PrivacyActivity activity, boolean isPrivate) {
		if (isPrivate) {
			activity.setTitle(R.string.photo_tab_name);
			activity.setTitleColor(-7617718);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid position indexes straight into mAlbums, in the same order the adapter uses.
		GalleryBean item = mAlbums.get(position);
		HiddenItemsFragment presenter = (HiddenItemsFragment) this.activity2.showFragmentByTag(
				HiddenItemsFragment.class.getName(), null);
		
		// If showFragmentByTag returns null, the tap does nothing further.
		if (presenter != null) {
			presenter.setDefaultTitle(R.string.photo_tab_name);
			presenter.setTitleColor(-7617718);
			List<HiddenBean> albumItems = new LinkedList<HiddenBean>();
			
			for (long imageId: item.getmImages()) {
				String path = MediaLoader.getImagePath(imageId);
				// Images whose path can't be resolved are skipped, so the opened list may hold
				// fewer items than the album's size.
				if (!TextUtils.isEmpty(path)) {
					albumItems.add(new HiddenBean(path, null, null, imageId, 1));
				}
			}
			
			// Opening is posted so that it runs after the fragment switch.
			LauncherApplication.sHandler.post(new ShowAlbumRunnable(this, presenter, albumItems));
		}
	}
}
