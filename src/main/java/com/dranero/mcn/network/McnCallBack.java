/*
 * Single-method callback; callers tell failure from success with instanceof Throwable.
 */
package com.dranero.mcn.network;

/**
 * 通用回调：成功时传回数据对象，失败时传回 Throwable
 */
public interface McnCallBack {
    void callBack(Object o);
}
