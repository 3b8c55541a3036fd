/*
 * Replays a finish request that BoostAnimationView stored while its appearing sequence ran,
 * calling playFinish with the original callback.
 */
package com.android.launcher3.boost.animation;

class DeferredPlayFinish implements Runnable {

    final BoostAnimationView view;
    final Runnable action;

    DeferredPlayFinish(BoostAnimationView thisView, Runnable runnable) {
        this.view = thisView;
        this.action = runnable;
    }

    @Override
    public void run() {
        view.playFinish(action);
    }
}
