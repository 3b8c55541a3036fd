/*
 * Backs ActivityManager under Robolectric with memory figures the tests control, all held in
 * static fields shared by every instance. reset sets total and free memory and clears processes
 * and kills; run adds a cached process and its size. getRunningAppProcesses, getMemoryInfo and
 * getProcessMemoryInfo report that state. killBackgroundProcesses logs the package in killed,
 * drops its processes, and adds their sizes back to free memory.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's memory for the tests: running processes with their sizes; killing a background
 * package ends its processes and gives their memory back.
 */
@Implements(ActivityManager.class)
public class DeviceMemory extends ShadowActivityManager {

    public static final long MB = 1024 * 1024;
    /**
     * Static, so every ActivityManager shadow sees the same state. sizes maps a pid to its size in
     * bytes.
     */
    private static final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
    private static final Map<Integer, Long> sizes = new HashMap<>();
    public static final List<String> killed = new ArrayList<>();
    private static final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();

    /** A device with the given total and available memory and no processes running. */
    public static void reset(long totalMb, long availableMb) {
        running.clear();
        sizes.clear();
        killed.clear();
        memory.totalMem = totalMb * MB;
        memory.availMem = availableMb * MB;
    }

    public static void run(String packageName, int pid, long sizeMb) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                packageName, pid, new String[]{packageName});
        // Every process is reported with cached importance, which marks it as background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        running.add(info);
        sizes.put(pid, sizeMb * MB);
    }

    @Implementation
    protected synchronized List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return new ArrayList<>(running);
    }

    /**
     * Bound to getMemoryInfo from SDK 34 on. It copies only total and available memory into the
     * caller's object.
     */
    @Implementation(minSdk = 34, methodName = "getMemoryInfo")
    protected synchronized void getMemoryInfoU(ActivityManager.MemoryInfo info) {
        info.totalMem = memory.totalMem;
        info.availMem = memory.availMem;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Reports each size in kB as otherPss, which getTotalPss includes. For example, 150 MB
            // gives 153600 kB, and MemoryCalculator multiplies that back to bytes. An unknown pid
            // reads 0.
            infos[i].otherPss = (int) (sizes.getOrDefault(pids[i], 0L) / 1024);
        }
        return infos;
    }

    @Implementation
    protected synchronized void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        // Iterates over a copy so matching entries can be removed from running, comparing only
        // each process's first package. The package is logged in killed even if no process
        // matches.
        for (ActivityManager.RunningAppProcessInfo info : new ArrayList<>(running)) {
            if (info.pkgList[0].equals(packageName)) {
                running.remove(info);
                memory.availMem += sizes.remove(info.pid);
            }
        }
    }
}
