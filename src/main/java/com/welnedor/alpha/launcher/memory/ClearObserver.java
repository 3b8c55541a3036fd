/*
 * Binder callback passed along with the storage-free request; it keeps the cleaner that made it
 * and drops the result of every removal.
 */
package com.welnedor.alpha.launcher.memory;

import android.content.pm.IPackageDataObserver;

class ClearObserver extends IPackageDataObserver.Stub {
    final StorageCleaner cleaner;

    ClearObserver(StorageCleaner StorageCleaner) {
        this.cleaner = StorageCleaner;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        // 清理结果无需处理
    }
}
