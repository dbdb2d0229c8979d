/*
 * Sends the SDK's log output to Android's Log under one fixed tag. Debug and info check the static
 * debugEnabled flag on every call, while warn and error always reach logcat. The labelled
 * overloads only prefix "label: " and pass the result to the single-message forms.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * Logs under the tag "3733sdk". Debug and info output appear only while debugEnabled is
 * set; warnings and errors are always logged.
 */
public final class Logger {

    private static final String TAG = "3733sdk";

    /** Turned on for the process by DebugModeDialog; also reported to web pages as "isTest". */
    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            // String.valueOf means a null message is logged as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String label, String msg) {
        debug(label + ": " + msg);
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void info(String label, String msg) {
        info(label + ": " + msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String label, String msg) {
        error(label + ": " + msg);
    }

    public static void error(Throwable e) {
        // Passing e as the third argument makes Log.e append the stack trace, and e's toString
        // becomes the message.
        Log.e(TAG, String.valueOf(e), e);
    }
}
