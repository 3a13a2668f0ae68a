/*
 * Static wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message logs as the text "null" instead of failing.
 */
package com.global.sdk;

import android.util.Log;

/**
 * SDK log lines, written through android.util.Log.
 */
public class SDKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
