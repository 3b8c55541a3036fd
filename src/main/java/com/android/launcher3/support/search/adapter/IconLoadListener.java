package com.android.launcher3.support.search.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.launcher3.support.search.bean.SearchShortcut;
import com.android.launcher3.view.CustomIconView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Sets the loaded icon on the view captured at bind time, unless the view has since been bound to
 * a shortcut with another icon. Only completion is handled, so after a failure or cancel the
 * placeholder stays.
 */
class IconLoadListener implements ImageLoadingListener {

    final SearchResultAdapter adapter;

    final CustomIconView iconView;

    IconLoadListener(SearchResultAdapter adapter, CustomIconView iconView) {
        this.adapter = adapter;
        this.iconView = iconView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Object tag = iconView.getTag();
        if (!(tag instanceof SearchShortcut)
                || !imageUri.equals(String.valueOf(((SearchShortcut) tag).getIconUri()))) {
            return;
        }
        BitmapDrawable iconDrawable = new BitmapDrawable(loadedImage);
        // These bounds match the placeholder's, so swapping the icon keeps the cell size.
        iconDrawable.setBounds(0, 0, adapter.iconProfile.iconSize, adapter.iconProfile.iconSize);
        iconView.setCompoundDrawables(null, iconDrawable, null, null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
