/*
 * Runs after a restore finishes: it dismisses the restorer's progress dialog, then runs the
 * restorer's callback when one was given.
 */
package com.android.launcher3.privacy.data;

class DismissRestoreCallback implements Runnable {
    final HiddenFileRestorer restorer;
    DismissRestoreCallback(HiddenFileRestorer restorer) {
        this.restorer = restorer;
    }

    @Override
    public void run() {
        this.restorer.dialog.dismiss();
        if (restorer.callback != null) {
        	restorer.callback.run();
        }

    }
}
