/*
 * Runnable that, when the controller has a current task, asks the controller to check whether that
 * task's app is in use for the task's required run time.
 */
package com.ixtario.task.util;

public class DoingTaskCheckTask implements Runnable {
    public final TaskController controller;

    public DoingTaskCheckTask(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.currentTask == null) return;
        final TaskInfo task = controller.currentTask;
        // Task type 1 always checks one fixed package name; every other type checks the package
        // named by the task.
        String packageName = task.getTasktype() == 1 ? "com.tencent.mm" : task.getPackageName();
        // The use time is scaled by 1000 and padded by 3000, so a use time of 30 gives 30 * 1000 +
        // 3000 = 33000.
        long duration = task.getUseTime() * 1000L + 3000L;        // 需要运行的时间
        controller.checkIsDoingTask(packageName, task, duration);
    }
}
