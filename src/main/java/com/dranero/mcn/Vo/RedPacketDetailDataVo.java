package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 拼手气红包详情
 */
@Data
public class RedPacketDetailDataVo {
    //发红包者头像
    public String avatar;
    //我抢到的金币
    public int fightGoldCoinNum;
    //过期状态 2已过期
    public int rpOverdue;
    //可翻倍次数 1可翻倍
    public int drawDoubleCount;
    //红包总个数
    public int rpSubNum;
    //已抢个数
    public int fightRpNum;
    //领取记录
    public List<FightRedPacketUserVo> list;
}
