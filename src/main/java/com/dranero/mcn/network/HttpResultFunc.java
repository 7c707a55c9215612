/*
 * Unwraps a server HttpResult for an RxJava pipeline: a resultCode of 0 yields the payload obj,
 * while any other code or a null result is printed and thrown as McnException.
 */
package com.dranero.mcn.network;

import com.dranero.mcn.Vo.HttpResult;
import com.dranero.mcn.exception.McnException;

import rx.functions.Func1;

/**
 * 公共功能函数类
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> httpResult) {
        if (httpResult != null) {
            int code = httpResult.resultCode;
            // Zero is the only success code; obj is returned as is, even when null.
            if (code == 0) {
                return httpResult.obj;
            } else {
                try {
                    // The catch only prints the stack trace and rethrows the same exception, which
                    // must be unchecked since call declares no throws.
                    throw new McnException(httpResult.msg, code);
                } catch (McnException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        } else {
            try {
                // A missing response gets the fixed code -100 instead of a server-sent code.
                throw new McnException("HttpResult is null", -100);
            } catch (McnException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
