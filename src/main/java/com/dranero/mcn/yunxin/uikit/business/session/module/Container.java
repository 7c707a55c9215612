/*
 * Fixed context of one session screen: its activity, the conversation account and type, and the
 * ModuleProxy that sends messages. MessageFragment builds it with itself as the proxy and shares
 * it with the adapter and action buttons.
 */
package com.dranero.mcn.yunxin.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 一个会话界面的上下文: 所在 Activity、会话对象、会话类型和发送代理
 */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
