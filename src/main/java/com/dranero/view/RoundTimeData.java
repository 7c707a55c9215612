package com.dranero.view;

import lombok.Data;

/**
 * 小说阅读奖励圆环的数据
 */
@Data
public class RoundTimeData {
    //状态 1可显示
    public int status;
    //类型 2:小说
    public int type;
    //一圈的段数
    public int piece;
    //每段秒数
    public int pieceSecond;
    //进度状态（对应 lotteryState）1:可转动 0:本章已达上限 -1:今日已达上限
    public int progressState;
    //提示状态 1提示
    public int tipStatus;
    //本次奖励金币
    public String rewardCount;
    //其它奖励金币
    public String otherRewardCount;
    //对应接口 type：1 只是重置计时
    public int percentage;
}
