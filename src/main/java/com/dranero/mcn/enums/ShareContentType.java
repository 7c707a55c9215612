package com.dranero.mcn.enums;

/**
 * Carries no explicit codes, so reordering constants changes their ordinal().
 */
public enum ShareContentType {
  //新闻
  SHARE_CONTENT_TYPE_NEWS,
  //任务奖励
  SHARE_CONTENT_TYPE_AWARD,
  //任务活动
  SHARE_CONTENT_TYPE_ACTION,
  //用户动态
  SHARE_CONTENT_TYPE_DYNAMIC,
  ;
}
