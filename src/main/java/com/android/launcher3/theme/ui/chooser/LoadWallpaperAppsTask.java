/*
 * Queries the activities that handle the set-wallpaper intent on a background thread and drops any
 * whose package name contains "launcher". It then shows the rest in a list dialog on the main
 * thread. The fragment is the click listener for the rows. The dialog is stored on the fragment so
 * showAppChooser can show it again. Clearing loadingApps lets a new query start.
 */
package com.android.launcher3.theme.ui.chooser;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.android.launcher3.R;

import java.util.ArrayList;
import java.util.List;

class LoadWallpaperAppsTask extends AsyncTask<Void, Void, List<ResolveInfo>> {

    final WallpaperPickerFragment fragment;

    LoadWallpaperAppsTask(WallpaperPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ResolveInfo> doInBackground(Void... params) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        List<ResolveInfo> infos = fragment.activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        List<ResolveInfo> realInfos = new ArrayList<>();
        for (ResolveInfo info : infos) {
            // This is a case-sensitive substring test on the package name. Matching entries are
            // skipped; all others keep their query order.
            if (info.activityInfo.packageName.contains("launcher")) {
            } else {
                realInfos.add(info);
            }
        }

        return realInfos;
    }

    @Override
    protected void onPostExecute(List<ResolveInfo> resolveInfos) {
        super.onPostExecute(resolveInfos);
        showAppChooserDialog(resolveInfos);
    }

    protected void showAppChooserDialog(List<ResolveInfo> infos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        View layout = View.inflate(fragment.activity, R.layout.dialog_wallpaper_app_chooser, null);
        ListView lv = (ListView) layout.findViewById(R.id.listview);
        lv.setAdapter(new ResolveInfoAdapter(fragment, fragment.activity, infos, fragment));
        builder.setView(layout);
        // Once this is stored, showAppChooser shows the same dialog again instead of querying the
        // apps a second time.
        fragment.appChooserDialog = builder.show();
        fragment.loadingApps = false;
    }

}
