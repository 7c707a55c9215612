/*
 * Progress of one reading task: count read against allSpeed, seconds spent, the reward and a
 * completion flag.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 看看赚任务进度
 */
@Data
public class KKZSpeedVo {
    public int taskId;
    //需要浏览的总篇数
    public int allSpeed;
    //已浏览篇数
    public int currentCount;
    //已浏览秒数
    public int currentSecond;
    //奖励金币
    public int gold;
    //是否已完成
    public boolean complete;
}
