/*
 * Forwards both calls unchanged to android.util.Log with the same tag, message and throwable.
 */
package com.ixtario.task.util;

import android.util.Log;

import com.ixtario.task.update.LogInterface;

/**
 * 默认日志实现，输出到 logcat
 */
public class DefaultLogger implements LogInterface {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
