/*
 * Two public fields and no behavior; unset values default to 0.
 */
package com.ixtario.task.util;

/**
 * 服务器时间接口 gettime 的返回：c 为结果码(0 成功)，t 为服务器时间(秒)
 */
public class Time {
    public int c;
    public long t;
}
