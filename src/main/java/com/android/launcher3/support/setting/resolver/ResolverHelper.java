package com.android.launcher3.support.setting.resolver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The system's home chooser, and how its resolver looks on this system.
 */
public class ResolverHelper {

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
