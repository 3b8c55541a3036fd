/*
 * Finish-phase leaf that starts offset down and left of the given rectangle and slides back up and
 * right by the same distance, growing from half to full size while its angle goes from 80 to 60.
 */
package com.android.launcher3.boost.animation;

import android.graphics.Rect;
import android.view.View;

import com.android.launcher3.Launcher;

public class LeafSlideAnimation extends LeafAnimation {

    LeafSlideAnimation(BoostAnimationView view, Rect rect) {
        super(view, shiftedRect(view, rect, .5f), 80f, 60f, .5f, 1f, 1, -1, computeSlideDistance(rect, view));
    }

    private static Rect shiftedRect(BoostAnimationView view, Rect source, float distance) {
        int shift = computeSlideDistance(source, view);
        Rect rect = new Rect();
        rect.left = source.left - shift;
        rect.right = rect.left + source.width();
        rect.top = source.top + shift;
        rect.bottom = rect.top + source.height();
        return rect;
    }

    /**
     * The distance is the smaller gap from the rectangle's center to the view's left edge or
     * bottom, with the device height used before layout. Example: left 100, width 200, bottom 900,
     * height 200, view height 1920 gives min(200, 1120) = 200.
     */
    private static int computeSlideDistance(Rect rect, View view) {
        int h = view.getMeasuredHeight();
        if (h == 0) {
            h = ((Launcher) view.getContext()).getDeviceProfile().heightPx;
        }
        int deltaY = h - rect.bottom;
        int deltaX = rect.left;
        deltaX += rect.width() / 2;
        deltaY += rect.height() / 2;
        return Math.min(deltaX, deltaY);
    }
}
