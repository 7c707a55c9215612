/*
 * Contract the task list calls back into. It pulls context, page size and a view-type base from
 * the host, and pushes lifecycle events, refresh and load-more results, errors and per-task status
 * updates back to it.
 */
package com.ixtario.task.core;

import android.content.Context;

import com.ixtario.task.util.TaskInfo;

/**
 * 任务列表的宿主回调：生命周期转发、分页参数、加载结果与错误
 */
public interface TaskInterface {

    /**
     * 视图类型的基数，任务行的类型在它之上加 1 或 2
     */
    int getBaseTypeIdentify();

    Context getContext();

    /**
     * 每页条数，不大于 0 时使用默认页大小
     */
    int getLimit();

    /**
     * @param stage     0 刷新，1 加载更多，2 任务上报/统计
     * @param errorCode 错误码，6 表示登录失效
     * @param desc      错误描述
     */
    void onError(int stage, int errorCode, String desc);

    void onMoreLoaded();

    void onPause();

    void onRefreshed(boolean ok);

    void onResume();

    void onStart();

    void onStop();

    /**
     * 任务状态变化（上报成功）后刷新对应行
     */
    void updateTaskStatus(TaskInfo info);
}
