package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 时段奖励
 */
@Data
public class TimeFrameVo {
    //时段类型
    public int timeType;
    //领取状态 0/2 可领 1已领
    public int isDraw;
    //奖励金币
    public int gold;
    //距下次领取秒数
    public String nextDrawTime;
}
