/*
 * Reports desktop item actions as analytics events under the "Desktop_" event id. The item methods
 * build the label from the caller's item name plus an action suffix, so "Folder" with
 * trackItemClick gives "FolderClick"; the installed-app methods send fixed labels.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 桌面正在使用
 */
public class DesktopTracker {

    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "Desktop_", type);
    }

    /**
     * The item name is not checked, so a null name yields the label "nullClick".
     */
    public static void trackItemClick(Context context, String itemName) {
        sendEvent(context, itemName + "Click");
    }

    public static void trackItemLongPress(Context context, String itemName) {
        sendEvent(context, itemName + "LongPress");
    }

    public static void trackItemRemove(Context context, String itemName) {
        sendEvent(context, itemName + "Remove");
    }

    public static void trackInstalledAppRemove(Context context) {
        sendEvent(context, "InstalledAppRemove");
    }

    public static void trackInstalledAppUninstall(Context context) {
        sendEvent(context, "InstalledAppUninstall");
    }

    public static void trackInstalledAppLongPress(Context context) {
        sendEvent(context, "InstalledAppLongPress");
    }


}
