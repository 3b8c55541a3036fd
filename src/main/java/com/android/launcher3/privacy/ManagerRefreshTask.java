/*
 * Runnable that calls the manager's startCheckThread with true, so the call can be posted to a
 * handler.
 */
package com.android.launcher3.privacy;

class ManagerRefreshTask implements Runnable {
    final PrivacyManager manager;

    ManagerRefreshTask(final PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startCheckThread(true);
    }
}
