package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 应用评分状态(getScoreStatus 的返回，调用方只转交整个对象)
 */
@Data
public class ScoreStatusVo {
}
