/*
 * Plain mutable holder with a no-argument constructor for deserialization and a convenience
 * constructor that sets only mark. Until their setters are called, adId stays null and
 * homeTopGifId stays 0.
 */
package com.dranero.view.energyball;

/**
 * 能量球 / 激励视频入口的数据：来源标记、要播放的广告位 id，首页顶部 gif 广告的 id。
 * 也是 /activity/book/showRandomGold 回包的元素（Jackson 用无参构造）。
 */
public class WaterModel {
    //来源标记，例如 "homeTopGif"、"news_detail_golden_egg"
    private String mark;
    //激励视频广告位
    private String adId;
    //首页顶部 gif 广告 id
    private int homeTopGifId;

    public WaterModel() {
    }

    public WaterModel(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getHomeTopGifId() {
        return homeTopGifId;
    }

    public void setHomeTopGifId(int homeTopGifId) {
        this.homeTopGifId = homeTopGifId;
    }
}
