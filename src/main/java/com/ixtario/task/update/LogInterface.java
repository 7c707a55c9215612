/*
 * Two-method logging contract: debug messages, and errors with a throwable.
 */
package com.ixtario.task.update;

/**
 * 日志输出接口，可通过 XPandTaskAgent.setLog 替换默认实现
 */
public interface LogInterface {

    void d(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
