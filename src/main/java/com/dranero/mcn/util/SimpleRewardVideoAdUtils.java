/*
 * Runs one reward video from load to close. A progress dialog covers the load, and the ad plays as
 * soon as it arrives. The listener hears once, from either the error callback or the close
 * callback. Both of those detach the SDK listener and destroy the ad.
 */
package com.dranero.mcn.util;

import android.app.Activity;

import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.listener.OnGetRewardListener;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;

/**
 * 加载并直接播放一个激励视频，结束后通过 OnGetRewardListener 回调一次：
 * getReward(信息, 是否加载失败, false, 是否已获得奖励)。
 * 加载失败时立即回调；播放后在关闭时回调。
 */
public class SimpleRewardVideoAdUtils {

    public static void load(final Activity activity, String adKey, final OnGetRewardListener listener) {
        final SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(activity, adKey);
        final CustomProgressDialog progressDialog = ShowProgressDialog.showProgressDialog(activity,
                "正在加载" + StringUtils.getSimpleStr("SimpleRewardVideo"), true);
        // A one-element array lets the anonymous listener update the flag: onRewardVerify writes
        // it and onAdClose reports it.
        final boolean[] rewarded = {false};
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdLoad() {
                // The dialog closes before the ad is shown, and the ad only plays while the
                // activity is not finishing.
                ShowProgressDialog.dismissProgressDialog(progressDialog);
                if (!activity.isFinishing()) {
                    rewardVideoAd.show(activity);
                }
            }

            @Override
            public void onAdError(int code, String message) {
                ShowProgressDialog.dismissProgressDialog(progressDialog);
                // Detaching before destroyAd stops any further SDK callbacks from reaching this
                // listener.
                rewardVideoAd.setRewardAdListener(null);
                rewardVideoAd.destroyAd();
                if (listener != null) {
                    listener.getReward(message, true, false, false);
                }
            }

            @Override
            public void onAdViewShow() {
                //代表广告展示
                NetUtils.reportAdOperational(1);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Keeps the latest verification result. If this is never called, the close report
                // passes false.
                rewarded[0] = rewardVerify;
            }

            @Override
            public void onAdClose() {
                rewardVideoAd.setRewardAdListener(null);
                rewardVideoAd.destroyAd();
                if (listener != null) {
                    listener.getReward("", false, false, rewarded[0]);
                }
            }
        });
        rewardVideoAd.loadAd();
    }
}
