/*
 * Mini game reward result; show desc instead of an amount whenever gold is -1.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 小游戏奖励
 */
@Data
public class CmGameRewardVo {
    //金币数 -1表示不能领取(看desc)
    public int gold;
    public String desc;
}
