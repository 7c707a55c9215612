/*
 * General event that pairs a message string with an integer type telling receivers how to read it.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 页面跳转/小红点等消息事件 (EventBus)
 */
@Data
public class EventBusMsgVo {
    //消息(目标页面或说明)
    public String msg;
    //消息类型
    public int msgType;

    public EventBusMsgVo(String msg, int msgType) {
        this.msg = msg;
        this.msgType = msgType;
    }
}
