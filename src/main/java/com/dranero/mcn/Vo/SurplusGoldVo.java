package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 剩余可领金币
 */
@Data
public class SurplusGoldVo {
    public int surplusGold;
}
