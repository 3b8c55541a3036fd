/*
 * View holder that looks up a list row's icon, title, subtitle, arrow and inner root once, then
 * stores itself as the row's tag.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

public class ItemViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView subtitle;
    final ImageView arrow;
    final View root;

    public ItemViewHolder(View root) {
        // The root field holds the child with id root, not the row view that was passed in.
        this.root = root.findViewById(R.id.root);
        title = (TextView) root.findViewById(R.id.title);
        subtitle = (TextView) root.findViewById(R.id.desc);
        icon = (ImageView) root.findViewById(R.id.icon);
        arrow = (ImageView) root.findViewById(R.id.item_down_right_arrow);
        // The tag lets an adapter reuse this holder for a recycled row instead of repeating
        // findViewById.
        root.setTag(this);
    }
}
