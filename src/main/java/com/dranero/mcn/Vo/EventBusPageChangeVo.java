/*
 * Event naming a changed page plus an action code. Senders and receivers must agree on what each
 * code value means.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 页面变化事件 (EventBus)
 */
@Data
public class EventBusPageChangeVo {
    //变化的页面
    public String changePage;
    public int actionType;

    public EventBusPageChangeVo(String changePage, int actionType) {
        this.changePage = changePage;
        this.actionType = actionType;
    }
}
