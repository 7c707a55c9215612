/*
 * Logout event; the message and action code are both passed in through the constructor.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 退出登录事件 (EventBus)
 */
@Data
public class EventBusLogoutVo {
    public String msg;
    //1退出登录
    public int actionType;

    public EventBusLogoutVo(String msg, int actionType) {
        this.msg = msg;
        this.actionType = actionType;
    }
}
