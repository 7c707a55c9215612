/*
 * Logging helpers that write to the Android log only when the app is a debug build, adding a fixed
 * prefix to each tag. Static overloads take a tag string or an object whose simple class name
 * becomes the tag. Instance methods use the wrapped object's class name, or LogUtils when there is
 * none. As an OkHttp logger, each HTTP log line is sent to debug output with the tag "http".
 */
package com.dranero.mcn.util;

import android.text.TextUtils;
import android.util.Log;

import com.dranero.mcn.McnApplication;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogUtils implements HttpLoggingInterceptor.Logger {
    /**
     * Evaluated once, when the class loads, from the application's debug flag; it is public and
     * can be reassigned later.
     */
    public static boolean isDebug = Utils.isApkInDebug(McnApplication.getApplication());
    public Object object;

    public LogUtils(Object obj) {
        this.object = obj;
    }

    public LogUtils() {

    }

    public static void e(String tag, String msg) {
        // Null and empty messages are skipped, as is everything in non-debug builds.
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.e("LogUtils\u2014\u2014\u300b" + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.i("LogUtils\u2014\u2014\u300b" + tag, msg);
        }
    }

    /**
     * The object must be non-null whenever a message is actually logged, because its class
     * supplies the tag.
     */
    public static void d(Object object, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.d("LogUtils\u2014\u2014\u300b" + object.getClass().getSimpleName(), msg);
        }
    }

    public static void i(Object object, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.i("LogUtils\u2014\u2014\u300b" + object.getClass().getSimpleName(), msg);
        }
    }

    public static void e(Object object, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.e("LogUtils\u2014\u2014\u300b" + object.getClass().getSimpleName(), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (msg != null && !TextUtils.isEmpty(msg) && isDebug) {
            Log.d("LogUtils\u2014\u2014\u300b" + tag, msg);
        }
    }

    /**
     * The tag is chosen here, then the static String overload applies the same debug and
     * empty-message checks.
     */
    public void e(String msg) {
        e(object == null ? LogUtils.class.getSimpleName() : object.getClass().getSimpleName(), msg);
    }

    public void i(String msg) {
        i(object == null ? LogUtils.class.getSimpleName() : object.getClass().getSimpleName(), msg);
    }

    public void d(String msg) {
        d(object == null ? LogUtils.class.getSimpleName() : object.getClass().getSimpleName(), msg);
    }

    @Override
    public void log(String message) {
        // The String literal selects the static d(String, String) overload, so "http" becomes the
        // tag itself.
        d("http", message);
    }
}
