package com.dranero.mcn.yunxin.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话界面提供给消息条目和功能按钮的能力
 */
public interface ModuleProxy {
    /**
     * 发送消息, 返回是否已发出
     */
    boolean sendMessage(IMMessage msg);
}
