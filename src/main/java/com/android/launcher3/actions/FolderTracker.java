/*
 * Reports folder usage under the "Folder_" event id, one fixed label per public method. The
 * add-app labels share an "AddApp" prefix, so the entry step and its app-click, confirm and cancel
 * steps each count apart.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 文件夹正在使用
 */
public class FolderTracker {

    /**
     * One call records one event; repeated calls each count.
     */
    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "Folder_", type);
    }

    public static void trackOpenFolder(Context context) {
        sendEvent(context, "OpenFolder");
    }

    public static void trackCreateFolder(Context context) {
        sendEvent(context, "CreateFolder");
    }

    public static void trackReleaseFolder(Context context) {
        sendEvent(context, "ReleaseFolder");
    }

    public static void trackFolderNameClick(Context context) {
        sendEvent(context, "FolderNameClick");
    }

    public static void trackReNameFolder(Context context) {
        sendEvent(context, "ReNameFolder");
    }

    public static void trackAddApp(Context context) {
        sendEvent(context, "AddApp");
    }

    public static void trackAddAppClick(Context context) {
        sendEvent(context, "AddApp_AppClick");
    }

    public static void trackAddAppConfirm(Context context) {
        sendEvent(context, "AddApp_Confirm");
    }

    public static void trackAddAppCancel(Context context) {
        sendEvent(context, "AddApp_Cancel");
    }
}
