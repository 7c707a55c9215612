package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 拼金币红包的结果
 */
@Data
public class FightGoldCoinRedPacketVo {
    //拼到的金币
    public int gold;
    //是否最后一个红包 1是
    public int isLastRedBag;
    //抢红包的用户(云信号)
    public String toUId;
}
