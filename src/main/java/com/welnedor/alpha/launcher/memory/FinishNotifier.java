/*
 * Runs on the UI thread at the end of an optimizing run and hands the freed byte count to the
 * optimizer's listener. The listener is read when this runs, not when it is posted, and the call
 * is skipped when none is set.
 */
package com.welnedor.alpha.launcher.memory;

class FinishNotifier implements Runnable {
    final OptimizeThread optimizeThread;
    final long freedBytes;

    FinishNotifier(OptimizeThread optimizethread, long freedBytes) {
        optimizeThread = optimizethread;
        this.freedBytes = freedBytes;
    }

    public void run() {
        if (optimizeThread.optimizer.listener != null)
            optimizeThread.optimizer.listener.onOptimizeFinished(freedBytes);
    }
}
