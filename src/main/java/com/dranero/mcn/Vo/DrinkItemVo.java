package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 喝水的一杯
 */
@Data
public class DrinkItemVo {
    //第几杯
    public int id;
    //奖励金币
    public int rewardGold;
}
