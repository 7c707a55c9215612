/*
 * Runnable that reports one task as finished to the server and posts the outcome to the
 * controller's reportHandler as a ReportSuccessTask or a ReportFailTask. Reports are serialized
 * through the controller's reportLock.
 */
package com.ixtario.task.util;

import android.util.Pair;

public class ReportTask implements Runnable {
    public final TaskController controller;
    public final TaskInfo task;
    public final boolean showToast;

    public ReportTask(TaskController controller, TaskInfo task, boolean showToast) {
        this.controller = controller;
        this.task = task;
        this.showToast = showToast;
    }


    @Override
    public void run() {
        String token = controller.getToken();
        Long sdkUId = controller.getSdkUId();
        // reportLock stops two reports from running together; without it both could see status 0
        // and call finishTask twice for the same task.
        controller.reportLock.lock();
        try {
            // Only a task whose status is still 0 is reported, so a task already marked done is
            // skipped without any server call.
            if (task.getStatus() == 0.0F) {    // 任务未被完成之前上报，并通知用户
                Pair<Integer, String> res = TaskApiClient.finishTask(task.getTaskiid(), token, sdkUId);
                int resCode = res.first;
                String resMsg = res.second;
                TaskLogger.info("report ret: ", task.getTaskname(), resCode);
                if (resCode == 0) {
                    // The status is set before the success runnable is posted, so a later
                    // ReportTask for the same task sees 1 and skips it.
                    task.setStatus(1);
                    controller.reportHandler.post(new ReportSuccessTask(this));
                } else {
                    synchronized (controller) {
                        // Failure codes are offset by 10000 so they differ from the success state
                        // 1; for example server code 3 stores 10003.
                        controller.taskState.set(resCode + 10000);
                        TaskLogger.info("上报失败：", resCode);
                        if (showToast) {
                            controller.reportHandler.post(new ReportFailTask(this, resCode, resMsg));
                        }
                    }
                }
            }
        } catch (Exception e) {
            TaskLogger.error(e);
        } finally {
            // Unlocking in finally releases the lock even when finishTask or logging throws.
            controller.reportLock.unlock();
        }
    }


}
