/*
 * Empty RewardAdListener covering load, cache, reward verification, show, click, close and
 * download or install events, so subclasses override only what they use.
 */
package com.dranero.mcn.listener;

import com.dranero.sspsdk.callback.RewardAdListener;

public class AbsRewardAdListener implements RewardAdListener {
    @Override
    public void onAdError(int code, String message) {

    }

    @Override
    public void onAdLoad() {

    }

    @Override
    public void onCacheVideoFinish() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    /**
     * Drops eAdCode and forwards to the no-argument onAdViewShow, so subclasses can override
     * either form.
     */
    @Override
    public void onAdViewShow(int eAdCode) {
        onAdViewShow();
    }

    public void onAdViewShow() {

    }

    @Override
    public void onAdViewClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onDownloadActive() {

    }

    @Override
    public void onDownloadPaused() {

    }

    @Override
    public void onInstall() {

    }

    @Override
    public void onDownloadFailed() {

    }
}
