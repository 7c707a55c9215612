/*
 * A process-wide crash hook. init installs the singleton as the default uncaught-exception handler
 * and remembers the one it replaced. On a crash, the thread name and stack trace go to Logcat and
 * to a file through FileUtils, and then the previous handler runs.
 */
package com.dranero.mcn.util;

import android.app.Application;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局未捕获异常处理：记录崩溃信息(日志 + 应用目录下的 Info 文件)，再交给原来的处理器
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UnCeHandler";
    /**
     * Only the Application passed on the first getInstance call is kept; later arguments are
     * ignored.
     */
    private static UnCeHandler instance;

    private final Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private UnCeHandler(Application application) {
        this.application = application;
    }

    public static synchronized UnCeHandler getInstance(Application application) {
        if (instance == null) {
            instance = new UnCeHandler(application);
        }
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps defaultHandler from pointing at this handler.
        // Otherwise uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("thread: " + thread.getName());
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before toString reads it.
        printWriter.close();
        String info = writer.toString();
        Log.e(TAG, info);
        FileUtils.saveSomeInfoToFile(application, info);
        // Hands the crash on to the handler that was installed before; if there was none, the
        // method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
