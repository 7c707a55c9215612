package com.ixtario.task.util;

/**
 * 上报任务完成时提交的会话(appiid、sdkuseriid、token、taskiid)。字段与存取方法在 ri 里（同一个东西的混淆名）。
 */
public class TaskSession extends ri {
}
