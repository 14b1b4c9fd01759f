/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message is logged as "null" instead of reaching Log as null.
 */
package com.privenex.common.util;

import android.util.Log;

/**
 * Log output for the office code, through android.util.Log.
 */
public class CMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs the caller's stack. */
    public static void debugStackTrace() {
        // A new Throwable records the current stack. Nothing is thrown; it only supplies the trace
        // text.
        Log.d("CMLog", Log.getStackTraceString(new Throwable()));
    }
}
