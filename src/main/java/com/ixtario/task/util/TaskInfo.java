package com.ixtario.task.util;

/**
 * 任务记录。字段、Gson 映射与存取方法都在 ntk 里（同一个东西的混淆名），这里是它的正式名字。
 */
public class TaskInfo extends ntk {
}
