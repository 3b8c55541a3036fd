/*
 * Keeps one process-wide instance holding the system UserManager, and turns a UserHandleProvider's
 * wrapped handle into that user's serial number.
 */
package com.android.launcher3.compat;

import android.content.Context;
import android.os.UserManager;

/**
 * Serial numbers of users, which order items of different users.
 */
public class IconCache {

    private static IconCache instance;
    private final UserManager userManager;

    private IconCache(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized IconCache getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, whatever context the first caller passes;
            // contexts passed by later calls are ignored.
            instance = new IconCache(context.getApplicationContext());
        }
        return instance;
    }

    public long getSerialNumberForUser(UserHandleProvider user) {
        return userManager.getSerialNumberForUser(user.user);
    }
}
