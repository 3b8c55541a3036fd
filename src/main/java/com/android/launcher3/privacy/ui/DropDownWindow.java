/*
 * A PopupWindow that holds a reference to the DropDownPopup that created it and adds no behaviour
 * of its own.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.widget.PopupWindow;

class DropDownWindow extends PopupWindow {
    final DropDownPopup owner;

    DropDownWindow(DropDownPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
