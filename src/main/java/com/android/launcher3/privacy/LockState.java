package com.android.launcher3.privacy;

/**
 * The app lock's state for the process: the package the lock screen guards and whether it was
 * unlocked since it came to the front.
 */
class LockState {
    private static final LockState instance = new LockState();

    volatile String lockedPackage;
    volatile boolean unlocked;

    static LockState getInstance() {
        return instance;
    }
}
