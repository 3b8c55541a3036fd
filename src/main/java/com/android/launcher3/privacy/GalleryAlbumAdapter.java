/*
 * Feeds the album grid of GalleryAlbumFragment from the owner's mAlbums list and shares the
 * owner's mImagePaths cache. Each cell shows the album name, its size and the album's first image
 * as the cover. The cover path is looked up through MediaLoader once and then reused from the
 * cache.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.privacy.data.GalleryBean;
import com.android.launcher3.privacy.data.MediaLoader;

import java.util.List;

class GalleryAlbumAdapter extends BaseAdapter {
	final GalleryAlbumFragment mOwner;
	
	GalleryAlbumAdapter(GalleryAlbumFragment owner) {
		this.mOwner = owner;
	}
	
	public int getCount() {
		// A null album list, before loading, counts as zero cells.
		return this.mOwner.mAlbums == null ? 0 : this.mOwner.mAlbums.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mOwner.getActivity()).inflate(R.layout.privacy_gallery_item_fragment, null);
			ItemViewHolder holder = new ItemViewHolder(convertView);
			holder.arrow.setImageResource(R.drawable.ic_arrow);
			// Each new cell is set to half the display height, for example 960 for a 1920 display;
			// a height of 0 keeps the layout's own height.
			int height = DisplayUtils.getDisplayHeight(mOwner.activity2);
			if (height != 0) {
				ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
				lp.height = height / 2;
				holder.root.setLayoutParams(lp);
			}
		}
		
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		
		GalleryBean item = mOwner.mAlbums.get(position);
		holder.title.setText(item.getmAlbumName());
		holder.subtitle.setText("" + item.getmSize());
		
		List<Long> images = item.getmImages();
		// An album with no image list, or an empty one, gets -1 as the cover id, and the cover is
		// cleared.
		long coverImageId = images == null || images.size() == 0 ? -1 : images.get(0);
		if (coverImageId < 0) {
			holder.icon.setImageDrawable(null);
		} else {
			String imagePath = mOwner.mImagePaths.get(coverImageId);
			// Only non-null paths are cached, so an image whose path is missing is looked up again
			// on each bind.
			if (imagePath == null) {
				imagePath = MediaLoader.getImagePath(coverImageId);
				if (imagePath != null) {
					mOwner.mImagePaths.put(coverImageId, imagePath);
				}
			}
			if (imagePath != null) {
				ImageLoader2.getInstance().displayImage("file://" + imagePath, holder.icon);
			} else {
				holder.icon.setImageDrawable(null);
			}
		}
		
		return convertView;
	}
}
