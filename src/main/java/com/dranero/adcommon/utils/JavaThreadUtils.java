/*
 * Runs background work on one shared, unbounded thread pool.
 */
package com.dranero.adcommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 工作线程。线程数不设上限：banner 的轮询任务会一直占住一个线程。
 */
public class JavaThreadUtils {

    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones. A long-lived
     * task never blocks the others.
     */
    private static final ExecutorService WORK_EXECUTOR = Executors.newCachedThreadPool();

    public static void runWorkThread(Runnable runnable) {
        WORK_EXECUTOR.execute(runnable);
    }
}
