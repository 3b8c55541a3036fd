/*
 * Runnable that, when run, asks the given password step to refresh its hint text.
 */
package com.android.launcher3.privacy;

class ActionRunnable implements Runnable {
    final AbstractPasswordFragment step;

    ActionRunnable(final AbstractPasswordFragment step) {
        this.step = step;
    }

    @Override
    public void run() {
        step.updateHintText();
    }
}
