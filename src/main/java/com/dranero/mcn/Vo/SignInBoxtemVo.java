package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 签到宝箱
 */
@Data
public class SignInBoxtemVo {
    //开启条件(连续签到天数)
    public int openCondition;
    //开启状态 1已开启
    public int openStatus;
    //最高奖励金币
    public int rewardMaxGold;
    //是否显示提示
    public boolean showTipView;
}
