/*
 * Runnable posted by PrivacyLockFragment that replaces its camera capture. Any capture already
 * held in hiddenItemsLoader is stopped and dropped first; then a new CameraCapture is built on the
 * lock view's background view and its preview started.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.camera.CameraCapture;

class LoaderStartTask implements Runnable {
    final PrivacyLockFragment lockFragment;

    LoaderStartTask(PrivacyLockFragment lockFragment) {
        this.lockFragment = lockFragment;
    }

    @Override
    public void run() {
        if(lockFragment.hiddenItemsLoader != null) {
            lockFragment.hiddenItemsLoader.stop();
            lockFragment.hiddenItemsLoader = null;
        }
        lockFragment.hiddenItemsLoader = new CameraCapture(lockFragment.lockView.mBackgroundView);
        lockFragment.hiddenItemsLoader.startPreview();
    }
}
