/*
 * Caches the views of one block list row. The constructor looks each view up by id and stores the
 * holder as the row's tag. BlockListAdapter reads the holder back with getTag when it rebinds a
 * recycled row.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.privacy.ui.PhoneHeadImageView;

/**
 * block list
 */
public class BlockListViewHolder {
    public View itemView;
    public TextView numberView;
    public ImageView deleteButton;
    public PhoneHeadImageView avatar;
    public TextView nameView;

    public BlockListViewHolder(View view) {
        itemView = view;
        itemView.setTag(this);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
        avatar = (PhoneHeadImageView) itemView.findViewById(R.id.item_img);
        nameView = (TextView) itemView.findViewById(R.id.item_title);
        numberView = (TextView) itemView.findViewById(R.id.number);
        itemView.setTag(this);
    }
}
