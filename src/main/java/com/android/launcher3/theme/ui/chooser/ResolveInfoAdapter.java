/*
 * List adapter for the wallpaper-app chooser dialog. Each row shows one ResolveInfo's label and
 * icon, loaded through the package manager. The row's tag holds that ResolveInfo, and the shared
 * click listener is attached. The fragment's onClick recognises the tag's type and launches the
 * chosen app.
 */
package com.android.launcher3.theme.ui.chooser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

import java.util.List;

class ResolveInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ResolveInfo> resolveInfos;
    private PackageManager packageManager;
    private OnClickListener clickListener;
    final WallpaperPickerFragment fragment;

    /**
     * infos is a raw List and must contain only ResolveInfo objects; the element type is not
     * checked until getResolveInfo reads an item.
     */
    public ResolveInfoAdapter(WallpaperPickerFragment fragment, Context context, List infos, OnClickListener ocl) {
        this.fragment = fragment;
        this.context = context;
        this.resolveInfos = infos;
        this.packageManager = context.getPackageManager();
        this.clickListener = ocl;
    }

    @Override
    public int getCount() {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getResolveInfo(position);
    }

    public ResolveInfo getResolveInfo(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so every position reports the same id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every value set below is overwritten, so nothing from
        // the row's earlier position remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallpaper_app, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        TextView textView = (TextView) convertView.findViewById(R.id.name);

        ResolveInfo info = getResolveInfo(position);
        textView.setText(info.loadLabel(packageManager));
        Drawable icon = info.loadIcon(packageManager);
        imageView.setImageDrawable(icon);
        // The listener reads this tag to tell an app row apart from wallpaper cells, which carry
        // other tag types.
        convertView.setTag(info);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

}
