/*
 * Wraps an android Scroller so that its interpolator can be changed. setInterpolator swaps in a
 * new Scroller, and every other method passes straight to whichever Scroller is current.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose interpolator can be changed between scrolls.
 */
public class PageScroller {

    private final Context context;
    private Scroller scroller;

    public PageScroller(Context context) {
        this.context = context;
        scroller = new Scroller(context);
    }

    public void setInterpolator(Interpolator interpolator) {
        // A new Scroller starts finished, so calling this during a fling drops that fling; call it
        // before fling.
        scroller = new Scroller(context, interpolator);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public int getFinalY() {
        return scroller.getFinalY();
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
