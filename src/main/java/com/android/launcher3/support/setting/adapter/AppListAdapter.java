/*
 * Shows a vertical, clickable list of apps. Each row is inflated from view_app_item, filled with
 * an AppInfo's icon and title, and tagged with that AppInfo, so one shared click listener can tell
 * which app was tapped. The adapter also builds the LinearLayoutManager its RecyclerView should
 * use, which callers fetch through getLayoutManager.
 */
package com.android.launcher3.support.setting.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.R;
import com.android.launcher3.view.SearchIconView;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    private List<AppInfo> apps;
    private View.OnClickListener clickListener;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder instances.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AppListAdapter(Context context, List<AppInfo> apps, View.OnClickListener listener) {
        this.apps = apps;
        this.clickListener = listener;
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView attaches it
        // later.
        View view = View.inflate(parent.getContext(), R.layout.view_app_item, null);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        SearchIconView appIcon  = (SearchIconView) holder.rootView.findViewById(R.id.app_icon);
        TextView appName = (TextView)holder.rootView.findViewById(R.id.app_label);
        AppInfo app = apps.get(position);
        appIcon.setAppInfo(app);
        appName.setText(app.title);
        // The click listener reads this tag back (AppPickerFragment checks that it is an AppInfo)
        // to learn which app the row shows.
        holder.rootView.setTag(app);
        holder.rootView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return apps == null ? 0 : apps.size();
    }
}
