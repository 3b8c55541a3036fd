/*
 * Background looper thread that polls which app is in the foreground. When that app is locked and
 * not yet unlocked, or is the package installer while install locking is on, it posts a task to
 * the main thread that opens the lock screen. Messages reach dispatchMessage through
 * MonitorHandler. Message 1 checks and reschedules itself, 3 checks once and schedules a poll ten
 * minutes later, 2 cancels pending polls without checking, and -1 quits the looper. Lock progress
 * is shared through the LockState singleton, which holds the package last locked and whether it
 * was unlocked.
 */
package com.android.launcher3.privacy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressLint("NewApi")
class ForegroundAppMonitor extends Thread {
    /**
     * Reused scratch set that receives a fresh copy of the locked app list before each check.
     */
    private Set<String> watchedPackages = new HashSet<String>();
    /**
     * Usage stats from the last query, keyed by last-used time so that the largest key is the most
     * recent app; entries with equal times overwrite each other.
     */
    private SortedMap<Long, UsageStats> recentUsage = new TreeMap<Long, UsageStats>();
    /**
     * Assigned on this thread inside run, so getHandler returns null before the looper is prepared
     * and again after it quits.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        // prepare must come before the handler is created, because the handler binds to this
        // thread's looper.
        Looper.prepare();
        handler = new MonitorHandler(this);
        Looper.loop();
        // Reached only after message -1 quits the looper; a null handler turns pauseChecks into a
        // no-op from then on.
        handler = null;
    }

    void dispatchMessage(final Message msg) {
        int what = msg.what;
        // Dropping queued copies of the same message keeps at most one of each kind pending.
        handler.removeMessages(what);
        if (-1 == what) {
            handler.getLooper().quit();
        } else if (2 == what || 1 == what || 3 == what) {
            // Messages 1, 2 and 3 all cancel pending polls of kinds 1 and 3, so any schedule set
            // below replaces the old one.
            handler.removeMessages(1);

            handler.removeMessages(3);
            int delay = 1000;
            // Message 2 stops here and leaves no poll scheduled; no kind polls while allowSnoop is
            // off.
            if (2 != what && PrivacyManager.getInstance().allowSnoop) {
                boolean anti_uninstall = PrivacyManager.getInstance().isLockInstall();
                Set<String> watchedApps = PrivacyManager.getInstance().lockedApps;
                if (!anti_uninstall && watchedApps != null && watchedApps.isEmpty()) {
                }
                // A failure during the check is logged, and rescheduling below still happens.
                try {
                    watchedPackages.clear();
                    watchedPackages.addAll(watchedApps);
                    checkWatchedApps(watchedPackages);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                // Message 1 polls again after 1000 ms, or after 500 ms while install locking is
                // on; message 3 waits 600000 ms before the next poll.
                if (1 == what) {
                    if (anti_uninstall) {
                        delay = 500;
                    }
                    handler.sendEmptyMessageDelayed(1, delay);
                } else {
                    handler.sendEmptyMessageDelayed(1, 600000);
                }
            }
        }
    }

    /**
     * Compares the foreground package with the locked set and, if it must be locked, records it as
     * lockedPackage and posts PrivacyLaunchTask to the main thread.
     */
    private void checkWatchedApps(final Set<String> watchedApps) {
        boolean isInstaller = false;
        boolean probe_ic = PrivacyManager.getInstance().isLockInstall();
        String packageName = getForegroundPackage();
        LockState data = LockState.getInstance();
        // Nothing happens when the foreground app is unknown or is this launcher's own package.
        if ((packageName != null) && !packageName.equals(LauncherApplication.getContext().getPackageName())) {
            // Moving to any other app revokes an earlier unlock, so coming back to a locked app
            // asks again.
            if (!packageName.equals(data.lockedPackage)) {
                data.unlocked = false;
            }
            // The package installer counts as locked only while install locking is on.
            if (!probe_ic || !"com.android.packageinstaller".equals(packageName)) {
                isInstaller = false;
            } else {
                isInstaller = true;
            }

            // Example: with lockedApps {x}, x in front and unlocked false, x becomes lockedPackage
            // and the lock screen opens; once unlocked is set, x stays open until another package
            // comes to the front.
            if (!data.unlocked && (watchedApps.contains(packageName) || isInstaller)) {
                data.lockedPackage = packageName;
                LauncherApplication.mainHandler.post(new PrivacyLaunchTask(this));
            }
        }
    }

    /**
     * On API 21 and later, picks the package with the latest last-used time among daily usage
     * stats; earlier versions read the top activity of the first running task.
     */
    private String getForegroundPackage() {
        String packageName = null;
        Context context = LauncherApplication.getContext();
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long endTime = System.currentTimeMillis();
            // The window is 10000 * 100 = 1,000,000 ms, about 16.7 minutes back from now.
            long beginTime = endTime - 10000L * 100;
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    beginTime, endTime);
            // Without usage access the query returns no stats, so packageName stays null and no
            // lock is triggered.
            if (stats != null && stats.size() > 0) {
                recentUsage.clear();
                for (UsageStats usage : stats) {
                    recentUsage.put(usage.getLastTimeUsed(), usage);
                }
                if (recentUsage != null && !recentUsage.isEmpty()) {
                    // lastKey is the greatest last-used time, so this is the most recently used
                    // package.
                    packageName = recentUsage.get(recentUsage.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks;
            tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                packageName = tasks.get(0).topActivity.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * Cancels pending polls and sends message 2, which schedules nothing further; does nothing
     * when the thread has not started or has quit.
     */
    void pauseChecks() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.sendEmptyMessage(2);
        }
    }
}
