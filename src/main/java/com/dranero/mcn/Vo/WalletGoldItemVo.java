package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 金币/零钱明细
 */
@Data
public class WalletGoldItemVo {
    public String name;
    //原因
    public String cause;
    public int gold;
    //金额(元)
    public double rmb;
    //时间(毫秒)
    public long createdate;
    //0金币 1零钱 (本地设置)
    public int layoutType;
}
