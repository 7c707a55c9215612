/*
 * Static pass-through that forwards debug, info and error messages with their tag to
 * android.util.Log.
 */
package com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

/**
 * 云信 UIKit 日志
 */
public class AbsNimLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
