/*
 * Holds the icon, label and check-badge views of one hidden-app grid cell, looked up once so
 * HiddenAppsAdapter can reuse them; the adapter stores it as the cell's tag.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

public class AppItemViewHolder {
	// The whole view
	public View rootView;
	public ImageView iconView;
	public TextView labelView;
	public ImageView badgeView;
	
	public AppItemViewHolder(View rootView) {
		this.rootView = rootView;
		this.iconView = (ImageView) rootView.findViewById(R.id.wrapper);
		this.labelView = (TextView) rootView.findViewById(R.id.rooter);
		this.badgeView = (ImageView) rootView.findViewById(R.id.check_icon);
	}
}
