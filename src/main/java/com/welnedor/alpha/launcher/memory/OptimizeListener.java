/*
 * Callbacks for one optimizing run, delivered in order: start, then zero or more processed items,
 * then finish with the freed byte count.
 */
package com.welnedor.alpha.launcher.memory;

public interface OptimizeListener {
    void onOptimizeStart();

    void onItemOptimized(AppMemoryItem item);

    void onOptimizeFinished(long freedBytes);
}
