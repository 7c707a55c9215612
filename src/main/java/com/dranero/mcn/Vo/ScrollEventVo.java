package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页列表滚动到福袋的事件 (EventBus)
 */
@Data
public class ScrollEventVo {
    public boolean clicked;

    public ScrollEventVo(boolean clicked) {
        this.clicked = clicked;
    }
}
