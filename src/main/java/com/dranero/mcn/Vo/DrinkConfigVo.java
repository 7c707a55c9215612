/*
 * One cup theme for the drink page, made of a cup id plus the image URLs and text colors for every
 * visual part. These include the background, button, cup layers and animations, coin base, notice
 * bar and barrage. DrinkStyleVo.configList holds several of these.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 喝水页的一套杯子主题
 */
@Data
public class DrinkConfigVo {
    public int cupId;
    //背景图
    public String backgroudUrl;
    //按钮图及文字颜色
    public String buttonUrl;
    public String buttonFontColor;
    //杯子底图、遮罩及两段动画
    public String cupBasicUrl;
    public String cupCoverUrl;
    public String cupDynamicOneUrl;
    public String cupDynamicTwoUrl;
    //金币底座图及文字颜色
    public String goldFloorUrl;
    public String goldFloorFontColor;
    //提示栏图及文字颜色
    public String noticeUrl;
    public String noticeFontColor;
    //弹幕背景色及文字颜色
    public String bulletScreenBgColor;
    public String bulletScreenFontColor;
}
