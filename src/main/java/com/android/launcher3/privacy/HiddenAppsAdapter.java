/*
 * Binds HiddenAppsFragment's mVisibleApps list to its grid, with one AppItemViewHolder per
 * recycled cell. Each change notification also makes the owner refresh its title and buttons, so
 * the header stays in step with the data.
 */
package com.android.launcher3.privacy;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher3.AppInfo;
import com.android.launcher3.R;

class HiddenAppsAdapter extends BaseAdapter {
	final HiddenAppsFragment mOwner;
	
	HiddenAppsAdapter(HiddenAppsFragment owner) {
		this.mOwner = owner;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each notify call also runs the owner's refreshTitleAndButtons, so the owner's header
		// views must already be bound before the first call.
		mOwner.refreshTitleAndButtons();
	}
	
	@Override
	public int getCount() {
		return mOwner.mVisibleApps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mOwner.activity2).inflate(
					R.layout.privacy_hidden_apps_item, null);
			
			AppItemViewHolder holder = new AppItemViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		AppItemViewHolder holder = (AppItemViewHolder) convertView.getTag();
		
		AppInfo app = mOwner.mVisibleApps.get(position);
		ComponentName componentName = app.componentName;
		holder.labelView.setText(app.title);
		
		// The icon cache is tried first by package and class name; when it returns null, the app's
		// own bitmap is shown instead.
		Drawable icon = mOwner.mAppInfoProvider.getIcon(componentName.getPackageName(), componentName.getClassName());
		if (icon == null) {
			holder.iconView.setImageBitmap(app.iconBitmap);
		} else {
			holder.iconView.setImageDrawable(icon);
		}
		
		// The check badge appears only in selection mode and only for selected apps; resource 0
		// clears it.
		holder.badgeView.setImageResource((mOwner.mSelectionMode && mOwner.mSelectedApps.contains(app)) ? R.drawable.select_all_checked : 0);
		
		return convertView;
	}
}
