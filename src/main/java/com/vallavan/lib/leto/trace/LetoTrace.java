/*
 * Passes debug and warning messages straight to android.util.Log, with no switch to turn them off.
 */
package com.vallavan.lib.leto.trace;

import android.util.Log;

/**
 * 乐动 SDK 日志
 */
public class LetoTrace {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
