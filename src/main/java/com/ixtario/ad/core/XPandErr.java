/*
 * Code and message pair set by the constructor; the public fields stay writable.
 */
package com.ixtario.ad.core;

/**
 * 广告加载/展示错误：1001 网络异常，1002 deeplink 应用未安装，1003 渲染失败，1004 参数错误，
 * 1005 无广告返回或返回格式错误，其余为服务端返回的 c
 */
public class XPandErr {
    public int code;
    public String msg;

    public XPandErr(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
