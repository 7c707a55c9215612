package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 钱包账户信息
 */
@Data
public class WalletAccountVo {
    //金币
    public String gold;
    //零钱(元)
    public String rmb;
    //累计收益(元)
    public String sumRmb;
    //今日收益(元)
    public String todayRmb;
    //金币兑换比例(多少金币=1元)
    public int rate;
    //1元兑换的金币数
    public int exchangeRate;
    //单个红包最多可发(分)
    public int rmbRpOneTime;
    //是否可提现 1可
    public int isWithdraw;
    //今日是否已提现 0否
    public int is_withdraw_today;
    //可否修改身份证
    public int isModifyIdCard;
    //是否支持微信提现 "1"
    public String isWechat;
    //提现档位
    public List<WalletForwardMoneyVo> list;
    //已绑定的提现账户
    public List<BindAccountVo> bind;

    /**
     * 绑定的提现账户
     */
    @Data
    public static class BindAccountVo {
        public int id;
        //账户类型 2微信
        public int type;
    }
}
