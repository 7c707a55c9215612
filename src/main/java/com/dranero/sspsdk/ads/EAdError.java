/*
 * Pairs an error code with its message as a plain public value holder.
 */
package com.dranero.sspsdk.ads;

/**
 * 广告错误：错误码和错误信息
 */
public class EAdError {

    public int errorCode;
    public String errorMsg;

    public EAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
