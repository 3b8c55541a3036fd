/*
 * Runs the controller's loadItems on this background thread, then passes the list and the same
 * reset flag to onLoadResult on this same thread.
 */
package com.android.launcher3.base;

import java.util.List;

class DataLoadThread extends Thread {

    final BaseRecyclerFragment controller;
    final boolean reset;

    DataLoadThread(BaseRecyclerFragment controller, boolean reset) {
        this.controller = controller;
        this.reset = reset;
    }

    @Override
    public void run() {
        super.run();
        List items = controller.loadItems(reset);
        controller.onLoadResult(items, reset);
    }
}
