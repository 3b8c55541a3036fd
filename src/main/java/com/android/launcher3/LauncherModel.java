package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps and the items of the home screen.
 */
public class LauncherModel {

    /**
     * Shows what the model loads.
     */
    public interface Callbacks {
        void bindItems(ArrayList<ItemInfo> items);
    }

    private final LauncherAppState app;
    private final AllAppsList allAppsList = new AllAppsList();

    LauncherModel(LauncherAppState app) {
        this.app = app;
    }

    public AllAppsList getAllAppsList() {
        return allAppsList;
    }

    void startLoader(Callbacks callbacks) {
        loadAllApps();
        callbacks.bindItems(loadWorkspace());
    }

    private void loadAllApps() {
        Context context = app.getContext();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        allAppsList.data.clear();
        for (ResolveInfo info : infos) {
            allAppsList.data.add(new AppInfo(context, info));
        }
    }

    /**
     * Places every app on the pages in turn, row by row.
     */
    private ArrayList<ItemInfo> loadWorkspace() {
        DeviceProfile grid = app.getDeviceProfile();
        int perPage = grid.numColumns * grid.numRows;
        ArrayList<ItemInfo> items = new ArrayList<>();
        for (int i = 0; i < allAppsList.data.size(); i++) {
            PageItem item = new PageItem(allAppsList.data.get(i));
            item.screenId = i / perPage;
            item.cellX = i % perPage % grid.numColumns;
            item.cellY = i % perPage / grid.numColumns;
            items.add(item);
        }
        return items;
    }
}
