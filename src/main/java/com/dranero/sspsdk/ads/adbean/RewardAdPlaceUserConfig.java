/*
 * Adds reward name, reward count, user id and screen orientation to the size bean. Only getters
 * exist, so these values are filled through the public fields.
 */
package com.dranero.sspsdk.ads.adbean;

/**
 * 激励视频的媒体侧设置：奖励名称和数量、用户id、屏幕方向
 */
public class RewardAdPlaceUserConfig extends AdPlaceUserConfig {

    public String rewardName;
    public int rewardCount;
    public String userId;
    /** 1 竖屏，2 横屏；0 不设置 */
    public int orientation;

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getUserId() {
        return userId;
    }

    public int getOrientation() {
        return orientation;
    }
}
