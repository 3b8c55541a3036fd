package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher3.actions.ErrorLogger;

import java.io.ByteArrayOutputStream;

/**
 * A shortcut placed on the home screen: until its maker answers, its intent asks the maker; then it holds
 * the intent, name and icon the maker returned, and a tap starts that intent.
 */
public class ShortcutAction extends PageItem {

    Bitmap icon;

    public ShortcutAction(ShortcutItem shortcut) {
        title = shortcut.title;
        intent = shortcut.intent;
    }

    ShortcutAction(byte[] icon) {
        this.icon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
    }

    /**
     * Takes the maker's answer: its intent, name and icon (a bitmap, or a resource of its package), else
     * the maker's own icon.
     */
    void setResult(Context context, Intent data) {
        ComponentName maker = intent.getComponent();
        intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource resource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (icon == null && resource != null) {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(resource.packageName);
                icon = BitmapFactory.decodeResource(res, res.getIdentifier(resource.resourceName, null, null));
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.logError(e);
            }
        }
        if (icon == null) {
            icon = LauncherAppState.getInstance().getIconCache().getIconBitmap(maker,
                    LauncherAppState.getInstance().getDeviceProfile().iconSize);
        }
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_SHORTCUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        values.put(LauncherProvider.ICON, png.toByteArray());
    }
}
