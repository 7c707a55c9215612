/*
 * Event with one flag: true hides the bottom tab bar and false shows it.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 底部tab显示/隐藏事件 (EventBus)
 */
@Data
public class EventBusTabVisibVo {
    //是否隐藏
    public boolean hide;

    public EventBusTabVisibVo(boolean hide) {
        this.hide = hide;
    }
}
