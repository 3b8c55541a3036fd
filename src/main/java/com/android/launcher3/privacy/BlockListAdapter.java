/*
 * Binds the page's block list to list rows. Each row shows the entry's number, display name and
 * avatar. The delete button carries the entry as its tag, so the page's click handler knows which
 * entry to delete. The count follows owner.blockList, so the page must call notifyDataSetChanged
 * after it changes or replaces that list.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.privacy.data.ContactBean;

class BlockListAdapter extends BaseAdapter {
    final PrivacyMainPage owner;

    BlockListAdapter(PrivacyMainPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ContactBean bean = (ContactBean) owner.blockList.get(position);
        if (view == null) {
            view = LayoutInflater.from(owner.activity2).inflate(R.layout.privacy_item_block, null);
            // Setup that does not depend on the entry is done once per newly inflated row: the
            // click listener and the avatar corner radius. The holder constructor stores itself as
            // the view's tag, and the next lines read it back.
            BlockListViewHolder holder = new BlockListViewHolder(view);
            holder.deleteButton.setOnClickListener(owner);
            holder.avatar.setCornerRadius(100f);
        }
        BlockListViewHolder holder = (BlockListViewHolder) view.getTag();
        // The tag is reset on every bind because a recycled row now stands for a different entry.
        holder.deleteButton.setTag(bean);
        holder.numberView.setText(" " + bean.number);
        holder.numberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privacy_telephone_icon, 0, 0, 0);
        holder.nameView.setText(bean.getDisplayName());
        bean.setPreviewImage(holder.avatar, owner.activity2);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and updateTabIndicator then shows the empty block-list
        // view.
        return owner.blockList == null ? 0 : owner.blockList.size();
    }

}
