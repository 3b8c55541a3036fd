package com.android.launcher3.support.setting.resolver;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that let the user choose the home app.
 */
public class ResolverHelper {

    /**
     * A home intent: with no default home app set, starting it makes the system ask which one to use.
     */
    public static Intent getHomeChooserIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
