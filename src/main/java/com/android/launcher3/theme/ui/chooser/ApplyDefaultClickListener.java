/*
 * Click handler for the confirm button of the set-wallpaper dialog: it applies the bundled default
 * wallpaper through the fragment, then dismisses that dialog.
 */
package com.android.launcher3.theme.ui.chooser;

import android.view.View;
import android.view.View.OnClickListener;

class ApplyDefaultClickListener implements OnClickListener {

    final WallpaperPickerFragment fragment;

    ApplyDefaultClickListener(WallpaperPickerFragment fragemnt) {
        this.fragment = fragemnt;
    }

    @Override
    public void onClick(View v) {
        fragment.setDefaultWallpaper();
        fragment.setWallpaperDialog.dismiss();
    }

}
