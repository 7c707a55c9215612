/*
 * A full-screen video ad: createView accepts the first bean only if it has a video URL, stores it
 * with a caching proxy URL, and reports success. showAd then hands that bean and the place config
 * to SdkRewardVideoActivity. Playback callbacks from that activity are forwarded to the AdListener
 * for show, click and close; errors are only logged, and the rest are ignored. A loaded video can
 * be shown once, since showAd clears videoBean.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.SdkManager;

import java.util.List;

import b.b.a.c.LogUtil;

/**
 * 全屏视频：取到带视频的素材后 onDataLoadSuccess，showAd 在视频播放页播放（与激励视频同一个页面，
 * 不发奖励），展示、点击、关闭转给 AdListener。
 */
public class SdkFullScreenVideo extends BasicAd {

    /**
     * Set only when a usable video has loaded, and cleared when it is shown.
     */
    public AdNativeInfoBean videoBean;

    public SdkFullScreenVideo(Context context, String adId, ViewGroup container) {
        super(context, adId, container, AdType.AD_TYPE_FULL_SCREEN_VIDEO);
    }

    @Override
    public void createView(List<AdNativeInfoBean> nativeInfoBeans) {
        // Only the first bean is used; any other beans still go to onDataLoadSuccess unchanged.
        AdNativeInfoBean bean = nativeInfoBeans.get(0);
        // A bean without a video URL is treated as no ad for this channel, and the next channel is
        // tried.
        if (StringUtils.isEmpty(bean.getAdVideoUrl())) {
            dealOtherStatusReport(7, "onNoAD", "full screen video url is empty");
            dispatchAd();
            return;
        }
        HttpProxyCacheServer proxy = SdkManager.getInstance().getProxy();
        // The HttpProxyCacheServer proxy URL lets the player read through the local video cache
        // instead of the raw URL.
        bean.setCacheVideoUrl(proxy.getProxyUrl(bean.getAdVideoUrl(), true));
        videoBean = bean;
        if (adListener != null) {
            adListener.onDataLoadSuccess(nativeInfoBeans);
        }
    }

    public void showAd(Activity activity) {
        // Does nothing when nothing is loaded or the activity cannot start a new one, so an extra
        // call after a show is ignored.
        if (videoBean == null || activity == null || activity.isFinishing()) {
            return;
        }
        AdNativeInfoBean bean = videoBean;
        // Cleared before launching, so the same video cannot be started twice.
        videoBean = null;
        // The bean is passed to another activity through intent extras, so it stops holding this
        // context first.
        bean.setContext(null);
        Intent intent = new Intent(activity, SdkRewardVideoActivity.class);
        intent.putExtra("videoInfo", bean);
        intent.putExtra("config", adPlaceConfigBean);
        SdkRewardVideoActivity.J = new RewardAdListener() {
            @Override
            public void onAdError(int code, String message) {
                // Playback errors are only logged; the media's listener is not told.
                LogUtil.d(TAG, "全屏视频播放失败 code=" + code + " message=" + message);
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

            // The show code from the player is not passed on; the media gets the AdListener's
            // no-argument onAdViewShow.
            @Override
            public void onAdViewShow(int eAdCode) {
                if (adListener != null) {
                    adListener.onAdViewShow();
                }
            }

            @Override
            public void onAdViewClick() {
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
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
        };
        // The listener above must be assigned before this launch, so the video activity finds it
        // when it starts.
        activity.startActivity(intent);
    }
}
