/*
 * Event carrying the current IM unread message count.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * IM 未读数事件 (EventBus)
 */
@Data
public class EventUnreadVo {
    //未读数
    public int num;

    public EventUnreadVo(int num) {
        this.num = num;
    }
}
