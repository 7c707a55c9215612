package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 群聊相关事件 (EventBus)
 */
@Data
public class TeamMsgEvent {
    public int type;

    public TeamMsgEvent(int type) {
        this.type = type;
    }
}
