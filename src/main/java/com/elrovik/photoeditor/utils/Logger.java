package com.elrovik.photoeditor.utils;

import android.util.Log;

/**
 * Log helpers over android.util.Log, used by every screen and helper of the app.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void logWarning(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        Log.w(tag, "" + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    /**
     * Logs the exception with its stack trace; callers go on after it.
     */
    public static void logException(Throwable e) {
        Log.e(TAG, "" + (e != null ? e.getMessage() : null), e);
    }
}
