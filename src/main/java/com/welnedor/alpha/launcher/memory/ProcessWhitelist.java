package com.welnedor.alpha.launcher.memory;

import android.content.Context;

/**
 * Processes the optimizer never kills: the launcher's own, and those that run the receivers
 * ReceiverScanner found for clock, system and widget broadcasts, whose work a kill would stop.
 */
public class ProcessWhitelist {

    public static boolean isWhitelisted(Context context, String name) {
        return context.getPackageName().equals(name)
                || ReceiverScanner.launcherProcessNames.contains(name)
                || ReceiverScanner.widgetProcessNames.contains(name);
    }
}
