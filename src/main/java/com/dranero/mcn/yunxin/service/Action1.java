/*
 * Single-method callback that receives a result of type T on success.
 */
package com.dranero.mcn.yunxin.service;

public interface Action1<T> {
    void success(T t);
}
