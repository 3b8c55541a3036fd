/*
 * Entry point for a memory clean-up. startOptimizing runs an OptimizeThread, which calls the
 * static helpers here to list running processes, kill them and read available memory. The thread
 * reports back through postToUi, which posts onto the handler created with this object, so
 * listener callbacks run on the thread that built the optimizer.
 */
package com.welnedor.alpha.launcher.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MemoryOptimizer {

    /**
     * A Handler made with no arguments binds to the looper of the constructing thread, so this
     * object must be created on a looper thread such as the main thread, or construction throws.
     */
    private Handler handler = new Handler();
    Context context;
    OptimizeListener listener;
    ActivityManager mActivityManager;

    public MemoryOptimizer(Context context) {
        this.context = context;
        mActivityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * Each call starts a new thread; a call neither waits for nor stops a run that is already
     * going.
     */
    public void startOptimizing() {
        Thread thread = new OptimizeThread(this);
        thread.start();
    }

    protected void postToUi(Runnable r) {
        handler.post(r);
    }


    //kill指定包名的进程
    public static void killProcess(Context context, ActivityManager mActivityManager, String packName) {
        // Packages on the whitelist are left running.
        if (ProcessWhitelist.isWhitelisted(context, packName)) {
            return;
        }
        if (Build.VERSION.SDK_INT > 7) {//2.2以上
            try {

                Method killMethod;
                // The method is looked up by reflection; any failure is printed and swallowed, so
                // a caller looping over many packages goes on to the next one.
                killMethod = mActivityManager.getClass().getMethod(
                        "killBackgroundProcesses", String.class);
                killMethod.invoke(mActivityManager, packName);

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("i have trouble");
            }
        } else {//2.2以下
            // Used on SDK level 7 and below.
            mActivityManager.restartPackage(packName);
        }

    }


    /**
     * 收集正在运行的进程及其内存占用信息
     */
    public static List<AppMemoryItem> collectItems(Context context) {
        List<ProcessItem> items = new ProcessLister(context).getProcessItems();
        List<AppMemoryItem> appMemoryItems = new ArrayList<AppMemoryItem>();
        MemoryCalculator mMemory = new MemoryCalculator();
        for (int i = 0; i < items.size(); i++) {
            AppMemoryItem item = new AppMemoryItem();
            item.setMemory(mMemory.memoryOf(items.get(i).getPid()));
            item.setPid(items.get(i).getPid());
            item.setSelected(false);
            item.setPackageName(items.get(i)
                    .getPackageName());
            item.setLabel(items.get(i).getLabel());
            // percentOf is divided by 100 and shown with a percent sign, so a value of 1234
            // becomes the text 12.34%.
            item.setPercent((mMemory.percentOf(items.get(i).getPid()) / 100d)  + "%");
            appMemoryItems.add(item);
        }
        return appMemoryItems;
    }

    public static long getAvailableMemory(ActivityManager mgr) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(mi);
        // Free memory in bytes, as the activity manager reports it now.
        return mi.availMem;
    }

    /**
     * totalMem only exists from API 16, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(ActivityManager mgr) {
        //minsdk 16 之前没有这个api
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(mi);
        return mi.totalMem;
    }


    public void setListener(OptimizeListener listener) {
        this.listener = listener;
    }

}
