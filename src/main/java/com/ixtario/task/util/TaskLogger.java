/*
 * Static logging facade: enabled is false by default, so nothing is written until
 * setEnabled(true). Messages go to the swappable logger under one tag, with their arguments joined
 * by spaces, and error messages are prefixed with a file:line location taken from a stack trace.
 */
package com.ixtario.task.util;

import com.ixtario.task.update.LogInterface;

public class TaskLogger {

    public static final String LOG_TAG = "IXTARIO_LOG";
    public static LogInterface logger = new DefaultLogger();
    public static Boolean enabled = false;

    /**
     * 获取调用日志输出函数的位置
     */
    public static String getCallerLocation(Throwable t) {
        if (t != null) {
            try {
                StackTraceElement[] stackTraceElements = t.getStackTrace();
                // Uses the frame at index 2; any exception while reading the frames is swallowed
                // and yields an empty prefix.
                if (stackTraceElements != null && stackTraceElements.length > 1)
                    return "[" + stackTraceElements[2].getFileName() + ":" + stackTraceElements[2].getLineNumber()
                            + "] ";
                else if (stackTraceElements != null && stackTraceElements.length > 0)
                    return "[" + stackTraceElements[1].getFileName() + ":" + stackTraceElements[1].getLineNumber()
                            + "] ";
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static void setLogger(LogInterface target) {
        logger = target;
    }

    public static void setEnabled(Boolean enable) {
        enabled = enable;
    }

    public static void error(Throwable t, Object... objs) {
        if (!enabled)
            return;
        StringBuilder s = new StringBuilder();
        for (Object o : objs) {
            s.append(o).append(" ");
        }
        // When no throwable is given, a new one is created here only to locate the caller, and the
        // null is still passed on to the logger.
        logger.e(LOG_TAG, getCallerLocation(t != null ? t : new Throwable()) + s.toString(), t);
    }

    public static void info(Object... objs) {
        // Info messages have no level of their own and are logged at debug level.
        debug(objs);
    }

    public static void debug(Object... objs) {
        if (!enabled)
            return;
        if (objs == null)
            return;
        StringBuilder s = new StringBuilder();
        // Every argument, null included, is appended with a trailing space.
        for (Object o : objs) {
            s.append(o).append(" ");
        }
        logger.d(LOG_TAG, s.toString());
    }

}
