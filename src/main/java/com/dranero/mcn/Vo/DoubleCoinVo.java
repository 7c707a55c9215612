package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 是否弹出翻倍金币弹框
 */
@Data
public class DoubleCoinVo {
    //是否弹框
    public boolean popUpFlag;
    //关闭多少次后再弹
    public int closeAfterCount;
}
