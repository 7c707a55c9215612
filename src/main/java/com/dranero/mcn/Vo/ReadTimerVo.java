package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 阅读/观看计时奖励结果
 */
@Data
public class ReadTimerVo {
    //状态 1可领取
    public int status;
    //新闻id
    public String newsId;
    //本次奖励金币
    public String rewardCount;
    //其它奖励金币
    public String otherRewardCount;
    //奖励说明
    public String rewardDesc;
    //抽奖状态 -1 0 1
    public int lotteryState;
    //提示状态 1提示
    public int tipStatus;
    //一圈的段数
    public int piece;
    //每段秒数
    public int pieceSecond;
}
