/*
 * Lets the user pick an installed app as a gesture action. It lists every app from the launcher
 * model's all-apps list through AppListAdapter. A tap turns the chosen app's launch intent into a
 * URI string and passes it to the host's GestureActionListener.
 */
package com.android.launcher3.support.setting.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.actions.GestureEventTracker;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.support.setting.adapter.AppListAdapter;
import com.android.launcher3.support.setting.callback.GestureActionListener;

import java.util.List;

public class AppPickerFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView appList;
    private GestureActionListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GestureActionListener) {
            host = (GestureActionListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_picker;
    }

    @Override
    protected void onContentViewCreated(View content) {
        super.onContentViewCreated(content);
        appList = (RecyclerView) content.findViewById(R.id.app_list);
        List<AppInfo> apps = LauncherAppState.getInstance().getModel().getAllAppsList().getApps();
        AppListAdapter adapter = new AppListAdapter(activity, apps, this);
        // The adapter supplies its own vertical layout manager, which the RecyclerView needs
        // before it can lay out any rows.
        appList.setLayoutManager(adapter.getLayoutManager());
        appList.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Rows carry their AppInfo as the view tag, set in AppListAdapter.bindItem; clicks on
        // views without one are ignored.
        if(tag == null || !(tag instanceof AppInfo)) {
            return;
        }
        AppInfo app = (AppInfo) tag;
        // This is the same URI form that GestureActionFragment later parses back to resolve the
        // app's label.
        String action = app.intent.toUri(0);
        if (host != null) {
            host.onActionSelected(action);
        }

        GestureEventTracker.logAppAction(view.getContext());
    }
}
