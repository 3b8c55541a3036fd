/*
 * Looks up the icon, inner container, check-badge and text views of one gallery cell, and sets
 * itself as the tag of the view it is given so an adapter can get it back with getTag.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

public class GalleryItemViewHolder {
	final ImageView iconView;
	final View rootView;
	final ImageView badgeView;
	final TextView labelView;
	
	public GalleryItemViewHolder(View rootView) {
		this.iconView = (ImageView) rootView.findViewById(R.id.wrapper);
		// rootView here is the child with id root_container, not the view passed in.
		this.rootView = rootView.findViewById(R.id.root_container);
		
		this.badgeView = (ImageView) rootView.findViewById(R.id.check_icon);
		this.labelView = (TextView) rootView.findViewById(R.id.text_tips);
		rootView.setTag(this);
	}
}
