/*
 * Runnable gesture action that keeps an intent URI string and, each time it runs, parses it and
 * launches the result from the Launcher.
 */
package com.android.launcher3.gesture;

import android.content.Intent;

import com.android.launcher3.Launcher;

final class IntentAction implements Runnable {
    final String intentUri;
    final Launcher launcher;

    IntentAction(String intentUri, Launcher launcher) {
        this.intentUri = intentUri;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            // The URI is parsed on every run; a parse or launch failure is caught and only
            // printed, and the gesture then has no effect.
            Intent intent = Intent.parseUri(intentUri, 0);
            // NEW_TASK with RESET_TASK_IF_NEEDED starts the target in its own task and resets that
            // task when it is brought to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launcher.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
