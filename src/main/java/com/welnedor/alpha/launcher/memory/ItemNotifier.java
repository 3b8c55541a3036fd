/*
 * Runs on the UI thread for one killed process and passes its item to the optimizer's listener.
 * The listener is read at run time, and the call is skipped when none is set.
 */
package com.welnedor.alpha.launcher.memory;

class ItemNotifier implements Runnable {
    final OptimizeThread optimizeThread;
    final AppMemoryItem item;

    ItemNotifier(OptimizeThread optimizethread, AppMemoryItem appmemoryitem) {
        optimizeThread = optimizethread;
        item = appmemoryitem;
    }

    @Override
    public void run() {
        if (optimizeThread.optimizer.listener != null) {
            optimizeThread.optimizer.listener.onItemOptimized(item);
        }
    }
}
