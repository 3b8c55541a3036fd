/*
 * Feeds the two-column photo-album grid from the fragment's albums list, which is read again on
 * every call. After the fragment replaces that list it must notify the adapter. Each cell shows
 * the album's first image as its preview, the album name and the image count. A cell is tinted red
 * when that first image is in the fragment's selectedBeans set.
 */
package com.android.launcher3.privacy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.privacy.data.HiddenAlbum;
import com.android.launcher3.privacy.data.HiddenBean;

class AlbumAdapter extends BaseAdapter {

    final PhotoAlbumFragment fragment;

    AlbumAdapter(PhotoAlbumFragment outter) {
        this.fragment = outter;
    }

    @Override
    public int getCount() {
        // A null albums list, as before onContentViewCreated loads it, gives an empty grid.
        return fragment.albums == null ? 0 : fragment.albums.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are provided, so callers such as onItemClick index fragment.albums by
        // position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the grid gets no usable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            rootView = inflater.inflate(R.layout.privacy_grid_item, null);
            ItemViewHolder holder = new ItemViewHolder(rootView);
            rootView.setTag(holder);

            // Square cells in the two-column grid: half the screen width high.
            final int height = DisplayUtils.getScreenWidth((Context) fragment.activity2);
            // A zero width keeps the layout's own height; otherwise a 1080 px wide screen gives
            // cells 540 px tall.
            if (height != 0) {
                ViewGroup.LayoutParams params = holder.root.getLayoutParams();
                params.height = height / 2;
                holder.root.setLayoutParams(params);
            }
        }
        // Recycled views carry their holder in the tag, so the sizing above runs once for each
        // inflated view.
        ItemViewHolder holder = (ItemViewHolder) rootView.getTag();

        HiddenAlbum album = fragment.albums.get(position);
        // Every album must hold at least one image, because get(0) on an empty list throws.
        HiddenBean item = album.mImages.get(0);

        item.setPreviewImage(holder.icon, fragment.activity2);
        holder.title.setText(album.mAlbumName);
        holder.subtitle.setText(album.mImages.size() + "");

        // Selection is keyed by the album's first image, not by the album itself.
        if (fragment.selectedBeans.contains(item)) {
            rootView.setBackgroundColor(Color.RED);
        } else {
            // The tint must be cleared because a recycled view may still be red from an album that
            // was selected earlier.
            rootView.setBackgroundDrawable(null);
        }
        return rootView;
    }

}
