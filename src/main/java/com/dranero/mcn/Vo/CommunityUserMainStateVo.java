package com.dranero.mcn.Vo;

/**
 * 用户主页的状态(关注+被关注)，接口尚未接入，暂无字段
 */
public class CommunityUserMainStateVo {
}
