/*
 * Tells whether the caller runs on the main thread by comparing its Looper with the main Looper; a
 * thread without a Looper gives false.
 */
package com.dranero.util;

import android.os.Looper;

public class BaseUtils {

    /**
     * 当前线程是否主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
