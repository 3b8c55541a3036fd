/*
 * Fills the add-number dialog's list. The row at position i shows labels[i] with the icon
 * iconResIds[i] over the background backgroundResIds[i], and rows are inflated through the owning
 * page's activity. Because views are recycled, every bind sets all three values again.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

class AddNumberItemAdapter extends BaseAdapter {
    final PrivacyMainPage owner;

    final String[] labels;

    final int[] iconResIds;

    final int[] backgroundResIds;

    /**
     * All three arrays are read with the same index, and labels sets the row count. So iconResIds
     * and backgroundResIds must be at least as long as labels.
     */
    AddNumberItemAdapter(PrivacyMainPage owner, String[] labels, int[] iconResIds, int[] backgroundResIds) {
        super();
        this.owner = owner;
        this.labels = labels;
        this.iconResIds = iconResIds;
        this.backgroundResIds = backgroundResIds;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        if (view == null) {
            view = LayoutInflater.from(owner.activity2).inflate(R.layout.public_item_subtitle, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.item_img);
        icon.setImageResource(iconResIds[position]);
        // The background is set on every bind so that a recycled row does not keep the previous
        // row's colour.
        icon.setBackgroundDrawable(owner.activity2.getResources().getDrawable(backgroundResIds[position]));
        TextView title = (TextView) view.findViewById(R.id.item_title);
        title.setText(labels[position]);
        return view;
    }
}
