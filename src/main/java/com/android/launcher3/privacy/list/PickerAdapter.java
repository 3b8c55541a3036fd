/*
 * Base adapter for the number pickers. It holds the loaded items and a set of selected entries,
 * which callers read through getSelectedItems. Subclasses supply loadItems, which loads on another
 * thread and delivers the result through setItems, and bindItem, which adds details for their own
 * row type. Each row's toggle button carries its ContactBean as a tag, and a click flips that bean
 * in selectedItems and redraws the list.
 */
package com.android.launcher3.privacy.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;
import com.android.launcher3.privacy.BlockListViewHolder;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.data.ContactBean;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PickerAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Null until the first setItems runnable runs, and getCount treats null as empty.
     */
    List<ContactBean> items;
    protected PrivacyActivity activity;
    /**
     * Membership uses the beans' equals and hashCode, so a button tag toggles the matching bean
     * from items.
     */
    protected Set<ContactBean> selectedItems = new HashSet();

    public PickerAdapter(PrivacyActivity myFragment) {
        this.activity = myFragment;
    }

    public void setItems(List<ContactBean> items) {
        // The items are set and announced on the application handler, so loader threads can call
        // setItems.
        LauncherApplication.handler.post(new NotifyRunnable(this, items));
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0L;
    }

    @Override
    public void onClick(View view) {
        // The logged event depends on the concrete subclass, and only these three classes log
        // anything.
        if (this instanceof ContactLoader2) {
            PrivacyCenterBlockCallsStats.logEvent("AddNumFromSMSClick");
        } else if (this instanceof CallLogPicker) {
            PrivacyCenterBlockCallsStats.logEvent("AddNumFromCallsClick");
        } else if (this instanceof ContactPicker) {
            PrivacyCenterBlockCallsStats.logEvent("AddNumFromContactsClick");
        }

        // The tag is the row's bean, set in getView, so this toggles that row and the redraw swaps
        // its button image.
        ContactBean cb = (ContactBean) view.getTag();
        if (this.selectedItems.contains(cb)) {
            this.selectedItems.remove(cb);
        } else {
            this.selectedItems.add(cb);
        }

        this.notifyDataSetChanged();
    }

    protected void initItemView(BlockListViewHolder holder) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // New rows get their holder, corner radius and click listener only once; recycled rows
        // keep them and are just rebound below.
        if (convertView == null) {
            v = LayoutInflater.from(this.activity).inflate(2130968682, null);
            BlockListViewHolder holder1 = new BlockListViewHolder(v);
            holder1.avatar.setCornerRadius(100.0F);
            holder1.deleteButton.setOnClickListener(this);
            v.setTag(holder1);
            this.initItemView(holder1);
        }

        BlockListViewHolder holder = (BlockListViewHolder) v.getTag();
        ContactBean cb = this.items.get(position);
        // The tag is reset on every bind, or a recycled button would still point at an earlier
        // row's bean.
        holder.deleteButton.setTag(cb);
        holder.deleteButton.setImageResource(this.selectedItems.contains(cb) ? 2130837662 : 2130837663);
        holder.nameView.setText(cb.getDisplayName());
        holder.numberView.setText(cb.number);
        cb.setPreviewImage(holder.avatar, this.activity);
        // bindItem runs after the shared binding, so a subclass can overwrite the number text and
        // icon set above.
        this.bindItem(holder, cb);
        holder.deleteButton.setTag(cb);
        return v;
    }

    protected abstract void bindItem(BlockListViewHolder holder, ContactBean item);

    public Collection<ContactBean> getSelectedItems() {
        return this.selectedItems;
    }

    public abstract void loadItems();
}
