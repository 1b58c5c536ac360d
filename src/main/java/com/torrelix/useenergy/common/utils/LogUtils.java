/*
 * Writes to Android's log under one fixed tag: log at info level, d at debug level.
 */
package com.torrelix.useenergy.common.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {
    private static final String TAG = "useenergy";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
