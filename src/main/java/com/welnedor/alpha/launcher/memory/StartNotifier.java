/*
 * Runs on the UI thread as an optimizing run begins and tells the optimizer's listener, if one is
 * set.
 */
package com.welnedor.alpha.launcher.memory;

class StartNotifier implements Runnable {
    final OptimizeThread optimizeThread;

    StartNotifier(OptimizeThread optimizethread) {
        optimizeThread = optimizethread;
    }

    public void run() {
        if (optimizeThread.optimizer.listener != null)
            optimizeThread.optimizer.listener.onOptimizeStart();
    }
}
