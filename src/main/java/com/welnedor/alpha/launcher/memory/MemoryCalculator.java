package com.welnedor.alpha.launcher.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.android.launcher3.LauncherApplication;

/**
 * Memory that a running process uses, from the activity manager's figures.
 */
public class MemoryCalculator {

    private final ActivityManager activityManager = (ActivityManager) LauncherApplication.getAppContext()
            .getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * Bytes the process uses: its total proportional set size.
     */
    public long memoryOf(int pid) {
        Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[]{pid});
        return infos[0].getTotalPss() * 1024L;
    }

    /**
     * Share of the device's total memory in hundredths of a percent: 1234 is 12.34%.
     */
    public long percentOf(int pid) {
        return (long) (memoryOf(pid) * 10000d / MemoryOptimizer.getTotalMemory(activityManager));
    }
}
