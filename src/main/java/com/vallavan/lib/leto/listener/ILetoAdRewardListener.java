/*
 * Callbacks for a rewarded video ad, each giving the ad app id and position id.
 */
package com.vallavan.lib.leto.listener;

/**
 * 游戏内激励视频的点击与播放完成通知
 */
public interface ILetoAdRewardListener {

    void onVideoAdClick(String adAppId, String adPosId);

    void onVideoAdComplete(String adAppId, String adPosId);
}
