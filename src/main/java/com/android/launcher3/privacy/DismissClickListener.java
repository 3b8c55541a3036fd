/*
 * Click handler for the OK button of the first-hide hint dialog built in showFirstHideHint;
 * tapping it closes that dialog.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PhotoAlbumFragment fragment;
    final Dialog dialog;

    DismissClickListener(PhotoAlbumFragment outter, Dialog dialog) {
        this.fragment = outter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
