/*
 * Writes the launcher's messages to the Android log under one tag: log at debug level, logError
 * and logException at error level, and logWarning at warn level; the Throwable overloads also log
 * the stack trace.
 */
package com.android.launcher3.actions;

import android.util.Log;

/**
 * The launcher's log.
 */
public class ErrorLogger {

    private static final String TAG = "Launcher";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.d(TAG, throwable.toString(), throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
