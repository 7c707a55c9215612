/*
 * Event that selects a top channel tab by id, with the same one-based auto-open position as
 * EventBusOpenIndexVo.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 选中顶部频道的事件 (EventBus)
 */
@Data
public class EventBusSelectTopTabVo {
    //频道id
    public String topTabColumnId;
    //自动打开第几条(从1开始)
    public int aotoOpenIndex;

    public EventBusSelectTopTabVo(String topTabColumnId, int aotoOpenIndex) {
        this.topTabColumnId = topTabColumnId;
        this.aotoOpenIndex = aotoOpenIndex;
    }
}
