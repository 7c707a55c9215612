/*
 * Runnable posted by ReportTask when a finish report fails: it forwards the server code and
 * message to the controller's error callback and shows a long toast with the code.
 */
package com.ixtario.task.util;

import android.widget.Toast;

import com.ixtario.task.core.XPandTaskAgent;

public class ReportFailTask implements Runnable {
    public final ReportTask reportTask;
    public final int code;
    public final String message;

    public ReportFailTask(ReportTask reportTask, int code, String message) {
        this.reportTask = reportTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {         // 任务失败的提示
        reportTask.controller.onError(2, code, message);
        // The toast uses the application context from XPandTaskAgent, so it does not depend on any
        // activity; for code 3 its text begins "[code: 3]".
        Toast.makeText(XPandTaskAgent.getAppContext(), "[code: " + code + "]任务失败！", Toast.LENGTH_LONG).show();
    }
}
