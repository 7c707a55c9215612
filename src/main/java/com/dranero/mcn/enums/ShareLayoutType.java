/*
 * Four share layout variants that, unlike LayoutType, carry no numeric code.
 */
package com.dranero.mcn.enums;

public enum ShareLayoutType {
    //头部图片显示
    SHARE_LAYOUT_TOP,
    //底部二维码显示
    SHARE_LAYOUT_BOTTOM,
    //顶图不放二维码
    SHARE_LAYOUT_NORMAL,
    //有举报按钮
    SHARE_LAYOUT_TOP_WITH_REPORT,
}
