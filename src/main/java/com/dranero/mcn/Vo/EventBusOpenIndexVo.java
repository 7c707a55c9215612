/*
 * Event naming a channel id and the position of the item to open automatically. Position 1 means
 * the first item, not the second.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页频道自动打开第几条的事件 (EventBus)
 */
@Data
public class EventBusOpenIndexVo {
    //频道id
    public String topTabColumnId;
    //自动打开第几条(从1开始)
    public int aotoOpenIndex;

    public EventBusOpenIndexVo(String topTabColumnId, int aotoOpenIndex) {
        this.topTabColumnId = topTabColumnId;
        this.aotoOpenIndex = aotoOpenIndex;
    }
}
