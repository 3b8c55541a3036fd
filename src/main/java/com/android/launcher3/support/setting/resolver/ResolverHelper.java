package com.android.launcher3.support.setting.resolver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.launcher3.support.setting.LauncherAction;

/**
 * Intents that let the user choose the home app, and how the system's resolver looks here.
 */
public class ResolverHelper {

    /**
     * The set-as-default flow: LauncherAction opens the system's chooser with its hint, then checks
     * and counts the result.
     */
    public static Intent getHomeChooserIntent(Context context) {
        return new Intent(context, LauncherAction.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A home intent: with no default home app set, starting it makes the system ask which one to use.
     */
    public static Intent getPickerIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /**
     * The theme of the system's resolver, a style of the "android" package.
     */
    public static String getThemeName() {
        return "Theme.DeviceDefault.Resolver";
    }

    /**
     * Before Lollipop the resolver asked with a "use by default" checkbox; since, with an "Always" button.
     */
    public static boolean hasUseCheckbox(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
