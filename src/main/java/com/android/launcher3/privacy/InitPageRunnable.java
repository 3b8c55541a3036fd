/*
 * Sent through ViewPager.post so that updateTabIndicator(0) runs after the current UI work, when
 * the pager width it reads has been set.
 */
package com.android.launcher3.privacy;

class InitPageRunnable implements Runnable {
    final PrivacyMainPage owner;

    InitPageRunnable(PrivacyMainPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateTabIndicator(0);
    }
}
