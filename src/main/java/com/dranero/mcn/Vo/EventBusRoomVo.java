/*
 * Chat room event. For member events, obj is untyped and holds comma-separated avatar URLs, so
 * receivers cast and split it. count carries the online number.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 聊天室事件 (EventBus)
 */
@Data
public class EventBusRoomVo {
    //2文章聊天室成员 7视频聊天室成员 6切到聊天室
    public int actionType;
    //成员头像(逗号分隔)
    public Object obj;
    //在线人数
    public int count;

    public EventBusRoomVo(int actionType, Object obj, int count) {
        this.actionType = actionType;
        this.obj = obj;
        this.count = count;
    }
}
