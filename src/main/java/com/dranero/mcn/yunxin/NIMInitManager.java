/*
 * Eagerly created singleton whose init turns the NIM SDK's status-bar notifications for new
 * messages on or off.
 */
package com.dranero.mcn.yunxin;

import com.netease.nimlib.sdk.NIMClient;

/**
 * 云信通知的初始化 (主进程)
 */
public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * register 为 true 时开启新消息的状态栏通知 (通知样式在 SDKOptions.statusBarNotificationConfig),
     * false 时关闭
     */
    public void init(boolean register) {
        NIMClient.toggleNotification(register);
    }
}
