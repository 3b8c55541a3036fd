/*
 * Worker thread that runs one full optimizing pass off the UI thread and reports start, per-item
 * progress and the finish through the optimizer's handler.
 */
package com.welnedor.alpha.launcher.memory;

import android.util.Log;

import java.util.List;

class OptimizeThread extends Thread {
    final MemoryOptimizer optimizer;
    private String tag = "OptimizeThread";
    private long lastNotifyTime = 0;

    OptimizeThread(MemoryOptimizer optimizer) {
        this.optimizer = optimizer;
    }

    // 大约每帧图形渲染的毫秒数。
    private final static int RENDER_DELAY_MS = 1000 / 60;

    @Override
    public void run() {
        // The start notice is posted before any work, so the listener hears it ahead of every item
        // notice.
        optimizer.postToUi(new StartNotifier(this));
        ReceiverScanner.scanReceivers(optimizer.context);
        // The baseline is read before storage cleaning and process killing, so the later
        // difference covers both.
        long beforeMem = MemoryOptimizer.getAvailableMemory(optimizer.mActivityManager);
        new StorageCleaner().clearStorage(optimizer.context);
        List<AppMemoryItem> items = MemoryOptimizer.collectItems(optimizer.context);
        for (AppMemoryItem item : items) {
            MemoryOptimizer.killProcess(optimizer.context, optimizer.mActivityManager, item.getPackageName());
            long currentTime = System.currentTimeMillis();
            // RENDER_DELAY_MS is 16 after integer division, so at most one item notice is posted
            // every 16 ms; items killed inside that window are still killed but are not reported,
            // and the first item always is, because lastNotifyTime starts at 0.
            if (currentTime - lastNotifyTime >= RENDER_DELAY_MS) {
                lastNotifyTime = currentTime;
                optimizer.postToUi(new ItemNotifier(this, item));
            }
        }
        long afterMem = MemoryOptimizer.getAvailableMemory(optimizer.mActivityManager);
        Log.e(tag, "memory before optimize is " + beforeMem + "...now memory is " + afterMem);
		// The gain is clamped at zero: 800 MB free before and 750 MB after reports 0, not a
		// negative count.
		long freeMem = (afterMem - beforeMem) > 0 ? (afterMem - beforeMem)
                : 0;
        optimizer.postToUi(new FinishNotifier(this, freeMem));
    }
}
