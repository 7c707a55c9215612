package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 红包事件 (EventBus)
 */
@Data
public class RpEvent {
    //事件类型 1群聊抢红包失败 3聊天室抢红包失败
    public int actionType;
    //附带数据
    public Object object;

    public RpEvent(int actionType, Object object) {
        this.actionType = actionType;
        this.object = object;
    }
}
