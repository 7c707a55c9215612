/*
 * Reports a rewarded video ad's load, cache, reward verification, show (with the code of the
 * channel that showed it), click and close, plus download and install progress for app-download
 * ads.
 */
package com.dranero.sspsdk.callback;

/**
 * 激励视频回调
 */
public interface RewardAdListener {

    void onAdError(int code, String message);

    void onAdLoad();

    void onCacheVideoFinish();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    /**
     * @param eAdCode 展示广告的渠道编号（ChannelType.getPlatformCode）
     */
    void onAdViewShow(int eAdCode);

    void onAdViewClick();

    void onAdClose();

    void onDownloadActive();

    void onDownloadPaused();

    void onInstall();

    void onDownloadFailed();
}
