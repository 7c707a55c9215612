/*
 * Runnable posted by ReportTask after the server accepts a finish report: it updates the
 * controller's record of the task, sets the task state to 1 and, if requested, shows the success
 * toast.
 */
package com.ixtario.task.util;

public class ReportSuccessTask implements Runnable {
    public final ReportTask reportTask;

    public ReportSuccessTask(ReportTask reportTask) {
        this.reportTask = reportTask;
    }

    @Override
    public void run() {
        reportTask.controller.updateTaskStatus(reportTask.task);
        // Locks on the controller, the same monitor ReportTask holds when it writes a failure
        // state, so a success and a failure never write taskState at once.
        synchronized (reportTask.controller) {
            reportTask.controller.taskState.set(1);
            if (reportTask.showToast) {
                reportTask.controller.showSucceedToast(reportTask.task);
            }
        }
    }
}
