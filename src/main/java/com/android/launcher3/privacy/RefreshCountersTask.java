/*
 * Runnable posted by PrivacyHomeFragment.applyPrivacyState that later runs refreshCounters on that
 * page.
 */
package com.android.launcher3.privacy;

class RefreshCountersTask implements Runnable {
    final PrivacyHomeFragment privacyPage;

    RefreshCountersTask(PrivacyHomeFragment page) {
        privacyPage = page;
    }

    @Override
    public void run() {
        privacyPage.refreshCounters();
    }
}
