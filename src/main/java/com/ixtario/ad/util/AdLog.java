/*
 * Debug-gated logging to the ADSDK_LOG tag. Each message is prefixed with a file and line read
 * from a Throwable's stack. Messages are built by joining the given items with spaces.
 */
package com.ixtario.ad.util;

import android.util.Log;

import com.ixtario.ad.core.XPandAdAgent;

/**
 * Helper class for logging...
 */
public class AdLog {

    /**
     * Read once when the class loads, so a later change to the agent's debug setting is not seen
     * unless this field is reassigned.
     */
    public static Boolean debugEnabled = XPandAdAgent.getDebug();
    public static final String TAG = "ADSDK_LOG";

    // Return "[fileName:lineNumber] "
    public static String callerLocation(Throwable e) {
        if (e == null) {
            return "";
        }

        try {

            final StackTraceElement[] stackTraces = e.getStackTrace();

            if (null != stackTraces && stackTraces.length >= 2) {
                // For a Throwable created inside logDebug, frame 0 is logDebug, frame 1 its caller
                // and frame 2 the one above; when logging goes through log(), frame 2 is the
                // caller of log().
                String location = "[" + stackTraces[2].getFileName() +
                        ":" + stackTraces[2].getLineNumber() + "] ";
                return location;
            } else if (null != stackTraces && stackTraces.length >= 1) {
                String location = "[" + stackTraces[1].getFileName() +
                        ":" + stackTraces[1].getLineNumber() + "] ";
                return location;
            }

        } catch (Exception e2) {
            // Any failure while reading frames gives an empty prefix instead of breaking the log
            // call.
            return "";
        }

        return "";
    }

    public static void logError(Throwable e, Object... logObjItem) {
        if (!debugEnabled)
            return;

        StringBuilder logStr = new StringBuilder();
        for (Object item: logObjItem) {
            // Each item is followed by a space, so items ("a", 1) give "a 1 ", and a null item
            // prints as null.
            logStr.append(item).append(" ");
        }

        String logMsg;

        // Without a Throwable, a new one is made here so the location comes from the current
        // stack; with one, it comes from where e was created.
        if (e == null) {
            logMsg = callerLocation(new Throwable()) + logStr.toString();
        } else {
            logMsg = callerLocation(e) + logStr.toString();
        }

        Log.e(TAG, logMsg, e);
    }

    public static void log(Object... logObjItem) {
        logDebug(logObjItem);
    }

    public static void logDebug(Object... logObjItem) {
        if (!debugEnabled)
            return;

        if (null == logObjItem)
            return;

        StringBuilder logStr = new StringBuilder();
        for (Object item: logObjItem) {
            logStr.append(item).append(" ");
        }
        String logMsg = callerLocation(new Throwable()) + logStr.toString();

        Log.d(TAG, logMsg);
    }
}
