/*
 * Android service that runs theme downloads in the background and keeps a single progress
 * notification in the foreground. Each start intent that carries a "themeBean" extra launches a
 * new ThemeDownloadTask on its own thread. The task reports progress through a ServiceHandler,
 * which calls updateProgress to redraw the notification. An intent carrying the "stopService" flag
 * stops the service.
 */
package com.android.launcher3.theme.ui.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.android.launcher3.theme.ui.activity.ThemeDetailActivity;
import com.android.launcher3.theme.ui.bean.ThemeBean;

public class DownloadThemeService extends Service {

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * ServiceHandler's constructor uses Handler's no-argument form, which binds to the Looper of
     * the creating thread. The service is created on the main thread, so progress callbacks run
     * there rather than on download threads.
     */
    private Handler handler = new ServiceHandler(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("themeBean")) {
                ThemeBean bean = (ThemeBean) intent.getSerializableExtra("themeBean");
                // A missing or null bean is ignored, and the start is otherwise treated as a
                // normal command.
                if (bean == null)
                    return super.onStartCommand(intent, flags, startId);
                ThemeDownloadTask downloadTask = new ThemeDownloadTask(this, bean, handler);
                new Thread(downloadTask).start();
                // Notification id 111 is shared with updateProgress, so progress updates replace
                // this notification instead of adding new ones.
                startForeground(111, createNotification(bean).build());
            } else if (intent.getBooleanExtra("stopService", false)) {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    private NotificationCompat.Builder createNotification(ThemeBean bean) {
        // The builder is kept in a field so updateProgress can reuse it. Each new download
        // replaces it, so only the latest bean's notification is updated.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("Downloading")
                .setSmallIcon(android.R.drawable.ic_notification_overlay)
                .setProgress(100, 0, false);
        Intent intent = new Intent(this, ThemeDetailActivity.class);
        intent.putExtra("bean", bean);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder;
    }

    void updateProgress(DownloadTheme downloadTheme) {
        // The value is a percentage of total size. For example, 512 of 2048 bytes gives 0.25 × 100
        // = 25.
        int progress = (int) ((float) downloadTheme.getCurrentSize() / downloadTheme.getTotalSize() * 100);
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(111, notificationBuilder.build());
    }

}
