/*
 * Event whose single action code tells receivers which refresh to run: after login, after logout,
 * or for the account.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 时段奖励/用户信息刷新事件 (EventBus)
 */
@Data
public class EventBusTimeFrameVo {
    //1登录后刷新 2退出后刷新 3刷新账户
    public int action;

    public EventBusTimeFrameVo(int action) {
        this.action = action;
    }
}
