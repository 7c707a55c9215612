/*
 * Event reporting how an action started from the task web page turned out, as an action code plus
 * a 1 or 0 result.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 任务页网页的事件 (EventBus)
 */
@Data
public class EventBusTaskWebVo {
    //1日历授权
    public int actionType;
    //1成功 0失败
    public int result;

    public EventBusTaskWebVo(int actionType, int result) {
        this.actionType = actionType;
        this.result = result;
    }
}
