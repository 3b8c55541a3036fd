/*
 * Runnable that clears a LockPatternView's pattern, but only if that view is still in the Wrong
 * display mode when it runs.
 */
package com.android.launcher3.privacy.ui;

class ClearWrongPatternTask implements Runnable {
    final LockPatternView view;

    ClearWrongPatternTask(LockPatternView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.patternDisplayMode == LockPatternView.DisplayMode.Wrong) {
            view.clearPattern();
        }
    }

}
