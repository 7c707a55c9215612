package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 看视频翻倍红包金币的结果
 */
@Data
public class LookVideoDoubleVo {
    //翻倍得到的金币
    public int doubleGoldCoinNum;
}
