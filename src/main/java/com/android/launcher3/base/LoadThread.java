/*
 * Runs the owner's loadItems off the starting thread and passes the result, possibly null, with
 * the refresh flag to onLoadResult on this same thread.
 */
package com.android.launcher3.base;

import java.util.List;

class LoadThread extends Thread {
    final BaseListFragment owner;
    final boolean refresh;

    LoadThread(BaseListFragment owner, boolean refresh){
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        super.run();
        List result = owner.loadItems(refresh);
        owner.onLoadResult(result, refresh);
    }
}
