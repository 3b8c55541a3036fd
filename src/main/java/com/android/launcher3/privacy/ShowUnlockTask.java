/*
 * Runnable posted after the home page opens the lock fragment through menu choice 2; it calls
 * refreshList to rebind that fragment's lock view.
 */
package com.android.launcher3.privacy;

class ShowUnlockTask implements Runnable {
    final PrivacyHomeFragment homePage;
    final PrivacyLockFragment lockFragment;

    ShowUnlockTask(PrivacyHomeFragment homePage, PrivacyLockFragment lockFragment) {
        this.homePage = homePage;
        this.lockFragment = lockFragment;
    }

    @Override
    public void run() {
        lockFragment.refreshList();
    }
}
