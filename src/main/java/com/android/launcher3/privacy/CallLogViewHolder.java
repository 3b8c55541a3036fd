/*
 * Caches the four views of a call log row. The constructor stores the holder as the row's tag at
 * once, so CallLogAdapter can create it without keeping a reference and later read it back with
 * getTag.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.privacy.ui.PhoneHeadImageView;

/**
 * call log
 */
public class CallLogViewHolder {
    public View itemView;
    public TextView numberView;
    public TextView timeView;
    public PhoneHeadImageView avatar;
    public TextView nameView;


    public CallLogViewHolder(View view) {
        itemView = view;
        itemView.setTag(this);
        timeView = (TextView) itemView.findViewById(R.id.time);
        avatar = (PhoneHeadImageView) itemView.findViewById(R.id.item_img);
        nameView = (TextView) itemView.findViewById(R.id.item_title);
        numberView = (TextView) itemView.findViewById(R.id.number);
    }
}
