/*
 * Holds the toggle icon and title views of one group header and tags itself onto the header view,
 * so PrivacyListAdapter can read it back from a recycled view.
 */
package com.android.launcher3.privacy.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

public class GroupViewHolder {
    View rootView;
    public ImageView toggleView;
    TextView titleView;

    public GroupViewHolder(View rootView) {
        this.rootView = rootView;

        this.toggleView = (ImageView) rootView.findViewById(R.id.privacy_item_toggle_action_img);
        this.titleView = (TextView) rootView.findViewById(R.id.privacy_item_text);

        this.rootView.setTag(this);

    }
}
