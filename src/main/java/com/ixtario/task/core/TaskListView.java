/*
 * Plain RecyclerView subclass with no added behavior. The three constructors forward to
 * RecyclerView, and the attribute-set forms let layouts inflate it under its own type name.
 */
package com.ixtario.task.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 任务列表控件，布局 xpand_fg_tasks / xpand_fg_tasks_with_limit 中 id 为 xpand_tasks 的视图
 */
public class TaskListView extends RecyclerView {

    public TaskListView(Context context) {
        super(context);
    }

    public TaskListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
