/*
 * Event carrying one action code that hides or shows a floating home entry.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页浮动活动入口的显示/隐藏事件 (EventBus)
 */
@Data
public class EventBusHideGifVo {
    //1隐藏 2显示
    public int actionType;

    public EventBusHideGifVo(int actionType) {
        this.actionType = actionType;
    }
}
