/*
 * Runnable that logs the start of one task to the server using the controller's token and user id,
 * and reports an identity error to the controller when the reply carries code 6.
 */
package com.ixtario.task.util;

import android.util.Pair;

import com.ixtario.task.core.TaskError;

import java.util.Map;

public class IdentityCheckTask implements Runnable {
    public final ntk task;
    public final TaskController controller;

    public IdentityCheckTask(TaskController controller, ntk task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void run() {
        Pair<TaskError, Map> res = TaskApiClient.logTaskStart(task.getTaskiid(), controller.getToken(), controller.getSdkUId());
        // The reply map may lack "c" or hold null there; in either case nothing is reported.
        if (res.second != null && res.second.containsKey("c") && res.second.get("c") != null) {
            // Going through toString and Double accepts both "6" and "6.0", and intValue drops the
            // fraction, so both give 6.
            int c = (int) Double.valueOf(res.second.get("c").toString()).intValue();
            if (c == 6) {    //身份过期
                controller.onError(2, c, "身份过期");
            }
        }
    }
}
