package com.ixderen.module.lib.utils;

import android.util.Log;

import com.ixderen.module.lib.BuildConfig;

/**
 * Log wrapper switched by BuildConfig.LOG_DEBUG: while it is false nothing is written. The
 * one-argument forms log under the tag "DebugLog".
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Writes the exception with its stack trace under the same switch.
     */
    public static void showException(Exception e) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
