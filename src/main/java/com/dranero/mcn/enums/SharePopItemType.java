package com.dranero.mcn.enums;

/**
 * Declaration order fixes ordinal(); append new targets rather than inserting them.
 */
public enum SharePopItemType {
    //分享到朋友圈
    WEXIN_CIRCLE,
    //分享到微信
    WECHAT,
    //分享到QQ空间
    QQ_ZONE,
    //分享到QQ
    QQ,
    //收藏
    COLLECT,
    //不感兴趣
    DISLIKE,
    //举报
    REPORT,
}
