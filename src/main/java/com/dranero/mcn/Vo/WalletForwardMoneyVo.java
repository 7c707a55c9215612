package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 提现档位
 */
@Data
public class WalletForwardMoneyVo {
    public int id;
    public String title;
    //金额(元)
    public String rmb;
    //是否可提现 "0"不可
    public String isWithdraw;
    //跳转任务地址
    public String redirectUrl;
    //是否需要实名 "0"需要
    public String identityType;
    //任务目标金币
    public int taskGold;
    //已获得金币
    public int allGold;
    //任务是否完成
    public boolean progress;
    //是否需看广告视频
    public boolean adVideo;
    //本地选中状态
    public boolean selected;
    //优惠券图片
    public String couponImg;
    //说明
    public String remark;
    //任务类型
    public String taskTypes;
    //连续提现说明
    public String continueDocument;
}
