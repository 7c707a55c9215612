package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页列表福袋(红包)配置
 */
@Data
public class RedBagBean {
    //可点击总数
    public int redBagCount;
    //已点击数
    public int clickCount;
    //剩余数
    public int rest;
    //已插入列表的个数(本地计数)
    public int added;
    //图片
    public String imgUrl;
    //图片高度(dp)
    public int imgHeight;
}
