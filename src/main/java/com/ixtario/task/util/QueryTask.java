/*
 * Runnable that asks the server for a task log list and reports an identity error to the
 * controller when the reply's code is 6. The controller's limit picks which list is requested.
 */
package com.ixtario.task.util;

import android.util.Pair;

import com.ixtario.task.core.TaskError;

import java.util.Map;

public class QueryTask implements Runnable {
    public final TaskController controller;

    public QueryTask(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        Pair<TaskError, Map> res = null;
        // A limit of zero or less requests the larger "more tasks" log; any positive limit
        // requests the simple list.
        if (controller.getLimit() <= 0) {
            res = TaskApiClient.requestMoreTasksLog(controller.getToken(), controller.getSdkUId());
        } else {
            res = TaskApiClient.requestSimpleLogList(controller.getToken(), controller.getSdkUId());
        }
        // Decodes the reply code the same way as IdentityCheckTask, so "6" and "6.0" both count as
        // an expired identity.
        if (res.second != null && res.second.containsKey("c") && res.second.get("c") != null) {
            int c = (int) Double.valueOf(res.second.get("c").toString()).intValue();
            if (c == 6) {    //身份过期
                controller.onError(2, c, "身份过期");
            }
        }
    }
}
