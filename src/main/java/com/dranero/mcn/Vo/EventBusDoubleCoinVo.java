/*
 * Event sent after a detail page grants coins. obj is untyped, so receivers must cast it to
 * whatever type the sender put in.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 详情页阅读奖励后弹翻倍金币的事件 (EventBus)
 */
@Data
public class EventBusDoubleCoinVo {
    //1文章详情 2视频详情
    public int actionType;
    //获得的金币数
    public Object obj;

    public EventBusDoubleCoinVo(int actionType, Object obj) {
        this.actionType = actionType;
        this.obj = obj;
    }
}
