package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 应用评分状态(getScoreStatus 的返回)
 */
@Data
public class ScoreStatusVo {
    //是否弹评分框：1 弹，其它不弹 (util.ScoreHelp 读取)
    public int ifShow;
}
