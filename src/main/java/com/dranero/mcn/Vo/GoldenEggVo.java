package com.dranero.mcn.Vo;

/**
 * 金蛋开关的结果，调用方只关心请求成功与否，暂无字段
 */
public class GoldenEggVo {
}
