package com.welnedor.alpha.launcher.memory;

import android.content.Context;

import java.util.List;

/**
 * Processes the optimizer never kills: the launcher's own, and those that run the receivers
 * ReceiverScanner found for clock, system and widget broadcasts, whose work a kill would stop.
 */
public class ProcessWhitelist {

    public static boolean isWhitelisted(Context context, String name) {
        return context.getPackageName().equals(name)
                || contains(ReceiverScanner.launcherProcessNames, name)
                || contains(ReceiverScanner.widgetProcessNames, name);
    }

    /**
     * The lists are null until the first scan.
     */
    private static boolean contains(List<String> names, String name) {
        return names != null && names.contains(name);
    }
}
