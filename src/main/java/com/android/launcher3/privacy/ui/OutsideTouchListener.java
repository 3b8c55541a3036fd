/*
 * Touch interceptor for a DropDownPopup's window: a touch outside the window dismisses it and is
 * consumed, and every other event passes through.
 */
package com.android.launcher3.privacy.ui;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final DropDownPopup owner;

    OutsideTouchListener(DropDownPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.window.dismiss();
            return true;
        }
        return false;
    }
}
