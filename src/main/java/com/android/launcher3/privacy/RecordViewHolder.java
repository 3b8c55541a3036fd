/*
 * Holds the title and thumbnail views of one intruder-photo row. The constructor stores the holder
 * as the row's tag, so RecordsAdapter can recover it from a recycled view.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

public class RecordViewHolder {
    public View rootView;
    public TextView titleText;
    public ImageView thumbView;

    public RecordViewHolder(View view) {
        rootView = view;
        titleText = (TextView) view.findViewById(R.id.title);
        thumbView = (ImageView) view.findViewById(R.id.play_video);
        rootView.setTag(this);
    }
}
