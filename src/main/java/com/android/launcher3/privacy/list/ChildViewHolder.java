/*
 * Caches the icon, title and divider views of one privacy list row and tags itself onto the row,
 * so a recycled row view yields its holder through getTag.
 */
package com.android.launcher3.privacy.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

class ChildViewHolder {
    ImageView actionIcon;
    ImageView lockIcon;
    TextView titleView;
    View divider;
    View rootView;

    ChildViewHolder(View rootView) {
        this.actionIcon = (ImageView) rootView.findViewById(R.id.privacy_item_toggle_action_img);
        this.lockIcon = (ImageView) rootView.findViewById(R.id.privacy_item_toggle_lock_img);
        this.titleView = (TextView) rootView.findViewById(R.id.privacy_item_text);
        this.divider = rootView.findViewById(R.id.privacy_item_divider);

        // PrivacyListAdapter discards the constructed reference and reads the holder back from
        // this tag, so the tag must be set here.
        rootView.setTag(this);
        this.rootView = rootView;

    }
}
