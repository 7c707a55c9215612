/*
 * Generic response wrapper; check resultCode before reading obj, which holds the typed payload.
 */
package com.dranero.mcn.Vo;

/**
 * 接口返回的统一外层 resultCode 0 为成功
 */
public class HttpResult<T> {
    public int resultCode;
    public String msg;
    public T obj;
}
