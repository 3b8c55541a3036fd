/*
 * Click handler for the cancel button of the set-wallpaper dialog; it only dismisses the
 * fragment's dialog, which the fragment keeps and shows again later.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
    final WallpaperPickerFragment fragment;

    DismissDialogClickListener(WallpaperPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setWallpaperDialog.dismiss();
    }
}
