/*
 * Flips one lock setting chosen by a list position and records the change. In group 1, the child
 * position picks a system lock in PrivacyManager (install, Bluetooth, Wi-Fi or mobile data) and
 * switches it between locked and unlocked. In any other group, it adds or removes the app's
 * package in the adapter's lockedPackages and saves the whole set back to PrivacyManager. Each
 * toggle logs a stats event, after which the adapter rebinds so the lock icons update.
 */
package com.android.launcher3.privacy.list;

import android.content.ComponentName;

import com.android.launcher3.AppInfo;
import com.android.launcher3.actions.PrivacyCenterApplockStats;
import com.android.launcher3.privacy.PrivacyHomeFragment;
import com.android.launcher3.privacy.PrivacyManager;

class PrivacyToggleTask implements Runnable {

    final PrivacyListAdapter owner;
    final int groupPos;
    final int childPos;

    PrivacyToggleTask(PrivacyListAdapter owner, int groupPos, int childPos) {
        this.owner = owner;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }

    @Override
    public void run() {
        // While usage access is denied, nothing happens at all, not even a redraw.
        if (!PrivacyManager.isUsageAccessDenied()) {
            if (groupPos == 1) {
                if (3 == childPos) {
                    // Only the unlock status switches to locked; any other status counts as locked
                    // and switches to unlock.
                    if(PrivacyManager.getInstance().getDataLockStatus() == PrivacyManager.LockStatus.unlock) {
                        PrivacyManager.getInstance().setDataLockStatus(PrivacyManager.LockStatus.locked);
                        PrivacyCenterApplockStats.logEvent("MobileDataLock");
                    } else {
                        PrivacyManager.getInstance().setDataLockStatus(PrivacyManager.LockStatus.unlock);
                        PrivacyCenterApplockStats.logEvent("MobileDataUnlock");
                    }
                } else if (2 == childPos) {
                    if(PrivacyManager.getInstance().getWifiLockStatus() == PrivacyManager.LockStatus.unlock) {
                        PrivacyManager.getInstance().setWifiLockStatus(PrivacyManager.LockStatus.locked);
                        PrivacyCenterApplockStats.logEvent("WifiLock");
                    } else {
                        PrivacyManager.getInstance().setWifiLockStatus(PrivacyManager.LockStatus.unlock);
                        PrivacyCenterApplockStats.logEvent("WifiUnlock");
                    }
                } else if (1 == childPos) {
                    if(PrivacyManager.getInstance().getBluetoothLockStatus() == PrivacyManager.LockStatus.unlock) {
                        PrivacyManager.getInstance().setBluetoothLockStatus(PrivacyManager.LockStatus.locked);
                        PrivacyCenterApplockStats.logEvent("BlueToothLock");
                    } else {
                        PrivacyManager.getInstance().setBluetoothLockStatus(PrivacyManager.LockStatus.unlock);
                        PrivacyCenterApplockStats.logEvent("BlueToothUnlock");
                    }
                } else if (childPos == 0) {
                    // The event name is chosen from the value before the flip, so true before
                    // means the install lock is now off.
                    boolean install_lock = PrivacyManager.getInstance().isLockInstall();
                    PrivacyManager.getInstance().setLockInstall(!install_lock);
                    PrivacyCenterApplockStats.logEvent(install_lock ? "InstallUnstallUnlock" : "InstallUnstallLock");
                }
            } else {
                // Indexes with the position captured at click time. This still matches because the
                // adapter fills its lists only in its constructor, and locking does not reorder
                // them.
                AppInfo itemInfo = groupPos == 0 ? owner.messagingApps.get(childPos) : owner.otherApps.get(childPos);
                ComponentName componentName = itemInfo.componentName;
                String packageString = componentName.getPackageName();
                if (owner.lockedPackages.contains(packageString)) {
                    owner.lockedPackages.remove(packageString);
                    PrivacyCenterApplockStats.logEvent("InstallAppsUnlock");
                } else {
                    owner.lockedPackages.add(packageString);
                    PrivacyCenterApplockStats.logEvent("InstallAppsLock");
                }
                // The full set is saved on each toggle, not only the changed package.
                PrivacyManager.getInstance().setLockedApps(owner.lockedPackages);
            }
            owner.notifyDataSetChanged();
            // Called after every toggle that passes the usage-access check, in group 1 and for app
            // rows alike.
            PrivacyHomeFragment.markPromoShown(0);
        }
    }
}
