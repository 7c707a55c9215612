/*
 * Code and message pair; the one-argument constructor stores an empty message, never null.
 */
package com.ixtario.task.core;

/**
 * 请求结果码：0 成功；101 网络异常，104 其他异常，1105 返回内容格式错误，其余为 HTTP 状态码
 */
public class TaskError {
    public int code;
    public String msg;

    public TaskError(int code) {
        this(code, "");
    }

    public TaskError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
