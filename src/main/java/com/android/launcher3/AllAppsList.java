package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that have a launcher activity.
 */
public class AllAppsList {

    public final ArrayList<AppInfo> data = new ArrayList<>();
    public final ArrayList<AppInfo> apps = data;

    public List<AppInfo> getApps() {
        return data;
    }
}
