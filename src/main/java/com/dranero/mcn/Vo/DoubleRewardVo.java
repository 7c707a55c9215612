package com.dranero.mcn.Vo;

/**
 * 签到翻倍的结果，调用方只关心请求成功与否，暂无字段
 */
public class DoubleRewardVo {
}
