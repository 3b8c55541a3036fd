/*
 * Main-thread Handler that receives progress messages (what = 201) posted by ThemeDownloadTask and
 * forwards the attached DownloadTheme to the service's notification update.
 */
package com.android.launcher3.theme.ui.download;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final DownloadThemeService service;

    ServiceHandler(DownloadThemeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // progress update posted by the download task
            case 201:
                // The object is the task's own DownloadTheme instance, which the download thread
                // keeps changing while this message is read.
                DownloadTheme downloadTheme = (DownloadTheme) msg.obj;
                service.updateProgress(downloadTheme);
                break;
        }
    }
}
