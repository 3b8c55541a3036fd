package com.android.launcher3.theme.ui.chooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the picker's activity when the wallpaper changes, but only if an external wallpaper app
 * was launched from this picker since the last tap.
 */
class WallpaperChangedReceiver extends BroadcastReceiver {

    final WallpaperPickerFragment fragment;

    WallpaperChangedReceiver(WallpaperPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.launchedExternalApp) {
            // a third-party app is used to set wallpaper and it's done, finish
            fragment.activity.finish();
        }
    }
}
