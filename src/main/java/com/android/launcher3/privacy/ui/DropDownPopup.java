/*
 * Shows a caller-supplied content view in a PopupWindow as a drop-down below an anchor view. The
 * constructor builds the window, installs a touch interceptor that dismisses it on outside
 * touches, and then calls the onInit hook. setContentView must be called before showAt, which
 * configures the window again on every show and then displays it. Subclasses can hook onInit and
 * onBeforeShow.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public class DropDownPopup {
    private View contentView;
    private Drawable background = null;
    final PopupWindow window;

    public DropDownPopup(Context context) {
        window = new DropDownWindow(this, context);
        window.setTouchInterceptor(new OutsideTouchListener(this));
        onInit();
    }

    protected void onInit() {
    }

    protected void onBeforeShow() {
    }

    private void prepareWindow() {
        // Showing without content is refused instead of opening an empty window.
        if (contentView == null)
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");

        onBeforeShow();

        // A background is always set; when none was supplied an empty BitmapDrawable is used.
        if (background == null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }

        // -2 is WRAP_CONTENT, so the popup takes the size of its content.
        window.setWidth(-2);
        window.setHeight(-2);
        window.setTouchable(true);
        window.setFocusable(true);
        // Outside-touchable makes the window report ACTION_OUTSIDE events, which
        // OutsideTouchListener turns into a dismiss.
        window.setOutsideTouchable(true);
        window.setContentView(contentView);
    }

    public void setContentView(View view) {
        this.contentView = view;
        window.setContentView(view);
    }

    public void showAt(View anchor, int xoff, int yoff) {
        prepareWindow();
        // Animation style 0 shows and hides the popup without animation.
        window.setAnimationStyle(0);
        window.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        // Guarded so that dismissing a popup that is not showing does nothing.
        if (window.isShowing())
            window.dismiss();
    }
}
