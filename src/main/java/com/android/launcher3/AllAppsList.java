package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.privacy.PrivacyManager;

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

    /**
     * The apps that the privacy centre doesn't hide; the hidden ones stay in this list.
     */
    public ArrayList<AppInfo> getShownApps() {
        ArrayList<AppInfo> shown = new ArrayList<>();
        for (AppInfo app : data) {
            if (!isHidden(app.componentName)) {
                shown.add(app);
            }
        }
        return shown;
    }

    public static boolean isHidden(ComponentName component) {
        return component != null
                && PrivacyManager.getInstance().getHiddenApps().contains(component.flattenToString());
    }
}
