/*
 * UI refresh event that pairs a descriptive text with an integer type.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 界面刷新事件 (EventBus)
 */
@Data
public class EventBusUIVo {
    //事件说明
    public String action;
    //事件类型
    public int actionType;

    public EventBusUIVo(String action, int actionType) {
        this.action = action;
        this.actionType = actionType;
    }
}
