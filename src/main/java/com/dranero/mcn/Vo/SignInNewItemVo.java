package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 签到日历中的一天
 */
@Data
public class SignInNewItemVo {
    //奖励金币
    public int rewardGold;
    //背景类型 1 2 3
    public int backgroundType;
}
