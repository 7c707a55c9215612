package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 任务奖励
 */
@Data
public class TaskRewardVo {
    //任务标题
    public String title;
    //奖励金币
    public int gold;
}
