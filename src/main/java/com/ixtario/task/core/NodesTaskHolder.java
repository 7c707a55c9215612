/*
 * Adds no behavior: the constructor passes the row view and image loader straight to
 * NormalTaskHolder.
 */
package com.ixtario.task.core;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 没有任务介绍的任务行（布局 xpand_item_normal_task_no_des），绑定逻辑与 NormalTaskHolder 相同
 */
public class NodesTaskHolder extends NormalTaskHolder {

    public NodesTaskHolder(@NonNull View itemView, ImageLoader imageLoader) {
        super(itemView, imageLoader);
    }
}
