/*
 * Wraps android.util.Log so that debug and error messages are dropped unless the build flag is
 * set. The forms without a tag use "zbk".
 */
package com.alritro.zbk.common.util;

import android.util.Log;

import com.alritro.zbk.BuildConfig;

/**
 * Logs only when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtils {
    private static final String TAG = "zbk";

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
