/*
 * Binds owner.callRecords to the second pager page. Each row shows a record's display name, its
 * number, a time formatted from contactId and an avatar. The page's list is read on every call, so
 * rows change only after the page reassigns the list and the adapter is notified.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.privacy.data.ContactRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

class CallLogAdapter extends BaseAdapter {
    final PrivacyMainPage owner;

    CallLogAdapter(PrivacyMainPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list gives an empty page, and updateTabIndicator then shows the call-log empty
        // view.
        return owner.callRecords == null ? 0 : owner.callRecords.size();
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

        final ContactRecord record = (ContactRecord) owner.callRecords.get(position);
        if (view == null) {
            view = LayoutInflater.from(this.owner.activity2).inflate(R.layout.privacy_item_calllog, null);
            // The holder constructor tags the view with itself, so the new instance does not need
            // to be kept here.
            new CallLogViewHolder(view);
        }
        CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
        holder.nameView.setText(record.getDisplayName());
        holder.numberView.setText(record.number);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM hh:mm a");
        // contactId is treated as epoch milliseconds and formatted in the default locale. hh is
        // 12-hour, so 14:05 on 3 March prints "03/03 02:05 PM".
        holder.timeView.setText(sdf.format(new Date(record.contactId)));
        record.setPreviewImage(holder.avatar,this.owner.activity2);
        return view;
    }
}
