/*
 * Single callback carrying the success flag, payload and numeric status together.
 */
package com.dranero.mcn.yunxin.uikit.api.model;

/**
 * 异步结果: success 表示是否成功, code 为失败时的错误码
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
