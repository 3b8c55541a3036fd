/*
 * Grid adapter that draws the owning HiddenItemsFragment's hidden items and keeps no state of its
 * own: it reads items, selectedItems, browseMode and selectionMode straight from the fragment's
 * fields on each bind. Each cell shows the item's preview plus a badge and margins that reflect
 * whether the item is selected, and a type 2 item with extra_data also gets a visible label. Every
 * data change goes through notifyDataSetChanged, which can drop selection mode and then asks the
 * fragment to redraw its header.
 */
package com.android.launcher3.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.privacy.data.HiddenBean;

class HiddenItemsAdapter extends BaseAdapter {
    final HiddenItemsFragment owner;

    HiddenItemsAdapter(HiddenItemsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // Selection mode ends once the grid is empty, and the flag is cleared before the rebind so
        // that both the cells and refreshHeader see the new state.
        if (this.owner.selectionMode && this.getCount() == 0) {
            this.owner.selectionMode = false;
        }

        super.notifyDataSetChanged();
        this.owner.refreshHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1 = convertView;
        if (convertView == null) {
            convertView1 = LayoutInflater.from(this.owner.activity2).inflate(2130968700, null);
            GalleryItemViewHolder diff = new GalleryItemViewHolder(convertView1);
            // With a 1080-pixel-wide screen each row becomes 360 pixels high; a width of 0 skips
            // the resize and keeps the inflated height.
            int padding = DisplayUtils.getScreenWidth((Context) this.owner.activity2);
            // Each cell is a third of the width for the three-column grid.
            if (padding != 0) {
                ViewGroup.LayoutParams layoutParams = diff.rootView.getLayoutParams();
                layoutParams.height = padding / 3;
                diff.rootView.setLayoutParams(layoutParams);
            }
        }

        GalleryItemViewHolder holder = (GalleryItemViewHolder) convertView1.getTag();
        HiddenBean item = this.owner.items.get(position);
        item.setPreviewImage(holder.iconView, this.owner.activity2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.iconView.getLayoutParams();
        // Plain browsing (browse mode, not selecting) shows no badge and no inset. In every other
        // case the cell is a selection cell: a selected item is inset by one dimension on all four
        // sides and shows the fragment's checked icon, while an unselected item sits flush and
        // shows the other badge.
        if (this.owner.browseMode && !this.owner.selectionMode) {
            holder.badgeView.setImageResource(0);
            lp.bottomMargin = 0;
            lp.rightMargin = 0;
            lp.leftMargin = 0;
            lp.topMargin = 0;
        } else if (this.owner.selectedItems.contains(item)) {
            int diff1 = this.owner.activity2.getResources().getDimensionPixelSize(2131493126);
            lp.bottomMargin = diff1;
            lp.rightMargin = diff1;
            lp.leftMargin = diff1;
            lp.topMargin = diff1;
            holder.badgeView.setImageResource(this.owner.getCheckedIconRes());
        } else {
            lp.bottomMargin = 0;
            lp.rightMargin = 0;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            holder.badgeView.setImageResource(2130837670);
        }

        // The else branch must hide the label again, because a recycled view may still show the
        // label from an earlier video item.
        if (item.type == 2 && !TextUtils.isEmpty(item.extra_data)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(item.extra_data);
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837675, 0);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        return convertView1;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the empty check in notifyDataSetChanged covers it too.
        return this.owner.items == null ? 0 : this.owner.items.size();
    }
}
