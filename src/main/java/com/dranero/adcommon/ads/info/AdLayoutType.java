package com.dranero.adcommon.ads.info;

/**
 * 自渲染信息流广告的版式
 */
public enum AdLayoutType {
    /** 左图右文 */
    LEFT_IMAGE,
    /** 上文下图 */
    DOWN_IMAGE,
    /** 单张大图 */
    ONE_IMAGE,
    /** 大图，标题压在图片顶部 */
    ONE_IMAGE_WITH_TOP_TITLE,
    /** 标题 + 三图 */
    THREE_IMAGE
}
