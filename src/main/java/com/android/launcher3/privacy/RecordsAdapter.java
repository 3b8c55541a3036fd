/*
 * Adapter for the intruder-photo list. It reads PrivacyRecordsFragment.records on every call, so
 * clearing that list and notifying shows the change at once.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.R;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.privacy.data.PrivateFile;

import java.text.SimpleDateFormat;
import java.util.Date;

class RecordsAdapter extends BaseAdapter {
    final PrivacyRecordsFragment fragment;

    RecordsAdapter(PrivacyRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Null records count as empty, which covers the time before the fragment loads them.
        return fragment.records == null ? 0 : fragment.records.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are supplied; rows are built straight from records by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateFile bean = fragment.records.get(position);
        View content = convertView;
        // A new row is inflated, with its holder set as the tag, only when no recycled view is
        // given.
        if(content == null) {
            content = LayoutInflater.from(fragment.activity2).inflate(R.layout.intruder_photo_item, null);
            new RecordViewHolder(content);
        }
        RecordViewHolder holder = (RecordViewHolder) content.getTag();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM hh:mm a");
        // The id is treated as a timestamp in milliseconds and shown as day/month with a 12-hour
        // time and AM/PM.
        holder.titleText.setText(" " + df.format(new Date(bean.id)));
        ImageLoader2.getInstance().displayImage("file://" + bean.getPath(), holder.thumbView);
        return content;
    }
}
