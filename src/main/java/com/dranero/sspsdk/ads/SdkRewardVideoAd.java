/*
 * Loads one reward video ad for a placement and forwards its events to a RewardAdListener. The
 * base class picks the source: requestQqAd uses RewardVideoAD, createOtherCommonView uses the TT
 * SDK, and createView takes native beans whose video plays through the caching proxy. Each path
 * stores its result in its own field, and show checks those fields in a fixed order. Failed paths
 * report and hand control back to dispatchAd. The listener and config should be set before loadAd,
 * and show called after onAdLoad.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import b.b.a.c.LogUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.adbean.RewardAdPlaceUserConfig;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.SdkManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkRewardVideoAd extends BasicAd{
    /**
     * Set only by the TT load callback; show prefers it over every other source, even before its
     * video is cached.
     */
    public TTRewardVideoAd mttRewardVideoAd;
    public RewardVideoAD rewardVideoAD;
    /**
     * Set true when the TT SDK or RewardVideoAD reports its video cached. Cleared when a TT
     * request starts and when RewardVideoAD closes. show reads it only for RewardVideoAD.
     */
    public boolean isCache = false;
    public RewardAdPlaceUserConfig rewardAdPlaceUserConfig;
    /**
     * Holds the first bean from createView, or the fixed bean built by testDspRewardAd. loadAd
     * clears it.
     */
    public AdNativeInfoBean nativeInfoBean;
    public HttpProxyCacheServer proxy;
    public RewardAdListener rewardAdListener;

    //只回调一次
    public boolean errorFunction = false;
    /**
     * Lets the proxy cache listener in createView pass on only the first 100 percent report of a
     * load; loadAd resets it.
     */
    public AtomicBoolean cacheReport = new AtomicBoolean(false);

    /**
     * 广告类型构造方法
     * @param context
     * @param adId 广告ID
     */
    public SdkRewardVideoAd(Context context,String adId){
        // Uses no ad container.
        super(context,adId, null,AdType.AD_TYPE_REWARD_VIDEO);
    }

    /**
     * 广告类型构造方法
     * @param context
     * @param adId 广告ID
     */
    public SdkRewardVideoAd(Context context,String adId,ViewGroup adContainer){
        super(context,adId, adContainer,AdType.AD_TYPE_REWARD_VIDEO);
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        // Clears the native result and the one-shot flags from the previous load. mttRewardVideoAd
        // and rewardVideoAD are not cleared here, only by destroyAd, so show still prefers an
        // earlier TT or RewardVideoAD result.
        nativeInfoBean = null;
        proxy = null;
        cacheReport.set(false);
        errorFunction = false;
        // An empty ad id ends the load with error 102 and sends no request.
        if(StringUtils.isEmpty(adId)) {
            if(rewardAdListener != null){
                // errorFunction is reset on each load, so only the first error of a load that goes
                // through here or onNoDefaultAd reaches the listener.
                if(errorFunction) {
                    return;
                }
                errorFunction = true;
                rewardAdListener.onAdError(102, "广告位id为空");
            }
        }else {
            super.loadAd();
        }
    }

    /**
     * 设置参数
     * @param rewardAdPlaceUserConfig 配置
     */
    public void setRewardAdPlaceUserConfig(RewardAdPlaceUserConfig rewardAdPlaceUserConfig){
        this.rewardAdPlaceUserConfig = rewardAdPlaceUserConfig;
        // Also hands the same object to the base class, which keeps it as the generic place
        // config.
        setAdPlaceUserConfig(rewardAdPlaceUserConfig);
    }

    /**
     * 展示广告
     */
    public void show(Activity activity){
        try{
            // show does nothing unless the activity is the same object as the construction
            // context. For example, an ad built with the application context and shown from an
            // Activity returns silently here.
            if(activity.isFinishing() || activity != context){
                return;
            }
            // Sources are tried in a fixed order: TT result, RewardVideoAD, another channel's
            // adInterface, then the native bean. Only the first non-null one is used.
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(activity);
            }else if(rewardVideoAD != null){
                // RewardVideoAD plays only once, and only after onVideoCached has set isCache. A
                // call before caching or after a showing does nothing.
                if(!rewardVideoAD.hasShown() && isCache){
                    rewardVideoAD.showAD();
                }
            } else if(adInterface != null){
                //展示其他渠道广告
                adInterface.showAd();
            }else if(nativeInfoBean != null){
                Intent intent = new Intent(context,SdkRewardVideoActivity.class);
                // The bean and its inner data lose their context references before the bean goes
                // into the Intent.
                nativeInfoBean.setContext(null);
                nativeInfoBean.getEmarNativeInfoDataImp().setContext(null);
                intent.putExtra("videoInfo",nativeInfoBean);
                intent.putExtra("config",adPlaceConfigBean);
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkRewardVideoActivity.J = rewardAdListener;
                if(context != null){
                    context.startActivity(intent);
                }
            }
        }catch (Exception e){
            // Exceptions are only printed; the listener gets no error from show.
            e.printStackTrace();
        }
    }

    public boolean isCache() {
        return isCache;
    }

    public RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    //=========================重写父类的方法 ========================================//
    @Override
    public void destroyAd() {
        // Only drops the references; no destroy call is made on the TT or RewardVideoAD objects.
        super.destroyAd();
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if(rewardVideoAD != null){
            rewardVideoAD = null;
        }
    }

    @Override
    public void onNoDefaultAd() {
        // Shares errorFunction with loadAd, so a load reports at most one of error 102 or error
        // 100.
        super.onNoDefaultAd();
        if(rewardAdListener != null){
            if(errorFunction) {
                return;
            }
            errorFunction = true;
            rewardAdListener.onAdError(100, "no ad");
        }
    }

    @Override
    public void requestQqAd(String codeId){
        // A new RewardVideoAD replaces any earlier one on each request. Its callbacks report
        // status codes through dealOtherStatusReport and forward events to the listener.
        rewardVideoAD = new RewardVideoAD(context, qqAppId, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.d(TAG,"onADLoad");
                dealOtherStatusReport(6,getCurrentPlatformInfo() + "onAdLoad","");
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(TAG,"onVideoCached");
                isCache = true;
                if(rewardAdListener != null){
                    // For this source, onAdLoad is sent when the video is cached, not in onADLoad,
                    // and only if it has not been shown yet. onCacheVideoFinish is always sent.
                    if(rewardVideoAD != null && !rewardVideoAD.hasShown()){
                        rewardAdListener.onAdLoad();
                    }
                    rewardAdListener.onCacheVideoFinish();
                }
            }

            @Override
            public void onADShow() {
                LogUtil.d(TAG,"onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtil.d(TAG,"onADExpose");
                if(rewardAdListener != null){
                    rewardAdListener.onAdViewShow(getCurrentPlatform());
                }
                dealOtherStatusReport(8,getCurrentPlatformInfo() + "onAdLoad","");
            }

            @Override
            public void onReward() {
                LogUtil.d(TAG,"onReward");
                if(rewardAdListener != null){
                    // The reward is always passed as verified with amount 1, whatever the
                    // placement config says.
                    rewardAdListener.onRewardVerify(true, 1, "广点通激励");
                }
            }

            @Override
            public void onADClick() {
                LogUtil.d(TAG,"onADClick");
                if(rewardAdListener != null){
                    rewardAdListener.onAdViewClick();
                }

                dealOtherStatusReport(9,getCurrentPlatformInfo() + "onAdLoad","");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG,"onVideoComplete");
            }

            @Override
            public void onADClose() {
                LogUtil.d(TAG,"onADClose");
                if(rewardAdListener != null){
                    rewardAdListener.onAdClose();
                }
                // Clearing isCache after close, together with hasShown, stops show from replaying
                // this ad.
                isCache = false;
            }

            @Override
            public void onError(AdError adError) {
                if(adError != null){
                    dealOtherStatusReport(7,getCurrentPlatformInfo() + "onAdLoad","error code:" + adError.getErrorCode() + " errorMsg:" + adError.getErrorMsg());
                }
                // Every RewardVideoAD error hands control back to dispatchAd. The status report is
                // skipped when adError is null.
                dispatchAd();
            }
        });
        // Starts the request; results come only through the listener above.
        rewardVideoAD.loadAD();
    }

    @Override
    public void requestBdAd(String codeId){

    }

    @Override
    public void createOtherCommonView(String codeId) {
        // The platform code is compared with the TT channel name, ignoring case. Any other code
        // goes straight back to dispatchAd.
        if(ChannelType.TT_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(getCurrentPlatformCode())){
            loadCommonTtRewardVideo(codeId);
        }else{
            dispatchAd();
        }
    }

    private void loadCommonTtRewardVideo(String codeId){
        LogUtil.d(TAG,"进入loadCommonTtRewardVideo方法中，准备请求tt 激励视频:" + codeId);
        // Reset so an earlier cached flag does not carry over to this request.
        isCache = false;
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId)
                .setSupportDeepLink(true);
        if(rewardAdPlaceUserConfig != null){
            // Both sizes must be positive to be used. For example, width 1080 with height 0 falls
            // back to 720 x 1280.
            if(rewardAdPlaceUserConfig.getAdWidth() > 0 && rewardAdPlaceUserConfig.getAdHeight() > 0){
                builder.setImageAcceptedSize(rewardAdPlaceUserConfig.getAdWidth(), rewardAdPlaceUserConfig.getAdHeight());
            }else{
                builder.setImageAcceptedSize(720, 1280);
            }
            if(!StringUtils.isEmpty(rewardAdPlaceUserConfig.getRewardName())){
                builder.setRewardName(rewardAdPlaceUserConfig.getRewardName());
            }
            if(rewardAdPlaceUserConfig.getRewardCount() > 0){
                builder.setRewardAmount(rewardAdPlaceUserConfig.getRewardCount());
            }
            // Without a user id, each request gets a fresh random UUID.
            if(!StringUtils.isEmpty(rewardAdPlaceUserConfig.getUserId())){
                builder.setUserID(rewardAdPlaceUserConfig.getUserId());
            }else{
                builder.setUserID(UUID.randomUUID().toString());
            }

            // Orientation is only set when positive; otherwise the builder default stays.
            if(rewardAdPlaceUserConfig.getOrientation() > 0){
                builder.setOrientation(rewardAdPlaceUserConfig.getOrientation());
            }
        }else{
            //用户不设置  默认竖屏
            builder.setImageAcceptedSize(720, 1280);
        }
        AdSlot adSlot = builder.build();
        TTAdManager ttAdManager = SdkManager.getInstance().getTtAdManager();
        // If the TT manager is null, the request moves on to the next source.
        if(ttAdManager != null){
            LogUtil.d(TAG,"开始加载 tt 激励视频:" + codeId);
            ttAdManager.createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.d(TAG,"tt   onError  "+message);
                    dealOtherStatusReport(7,"reward video Ad failed","error code:" + code + " errorMsg:" + message);
                    // The failure is reported with code 7, as in the other failed loads, before
                    // returning to dispatchAd.
                    dispatchAd();
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    LogUtil.d(TAG,"tt   onRewardVideoAdLoad  ");
                    // Stored before the listeners are attached, so show can use it from now on.
                    mttRewardVideoAd = rewardVideoAd;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG,"tt   onAdShow  ");
                            if(rewardAdListener != null){
                                rewardAdListener.onAdViewShow(getCurrentPlatform());
                            }
                            dealOtherStatusReport(8,getCurrentPlatformInfo() + "onAdShow","");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtil.d(TAG,"tt   onAdVideoBarClick  ");
                            if(rewardAdListener != null){
                                rewardAdListener.onAdViewClick();
                            }
                            dealOtherStatusReport(9,getCurrentPlatformInfo() + "onAdClick","");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtil.d(TAG,"tt   onAdClose  ");
                            if(rewardAdListener != null){
                                rewardAdListener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {

                            LogUtil.d(TAG,"tt   onVideoComplete  ");
                        }

                        @Override
                        public void onVideoError() {
                            if(rewardAdListener != null){
                                // Sent directly without checking errorFunction, so it can arrive
                                // after the load has already succeeded.
                                rewardAdListener.onAdError(-100, "对不起，没有收到广告");
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            LogUtil.d(TAG,"tt   onRewardVerify  "+rewardName);
                            if(rewardAdListener != null){
                                rewardAdListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    // Forwards the active, paused, failed and installed download events; the idle
                    // and finished events are dropped.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if(rewardAdListener != null){
                                rewardAdListener.onDownloadActive();
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if(rewardAdListener != null){
                                rewardAdListener.onDownloadPaused();
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if(rewardAdListener != null){
                                rewardAdListener.onDownloadFailed();
                            }
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            if(rewardAdListener != null){
                                rewardAdListener.onInstall();
                            }
                        }
                    });
                    // Unlike the RewardVideoAD path, onAdLoad fires here on load, before
                    // onRewardVideoCached.
                    dealOtherStatusReport(6,getCurrentPlatformInfo() + "onAdLoad","");
                    if(rewardAdListener != null){
                        rewardAdListener.onAdLoad();
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    LogUtil.d(TAG,"tt   onRewardVideoCached  ");
                    isCache = true;
                    if(rewardAdListener != null){
                        rewardAdListener.onCacheVideoFinish();
                    }
                }
            });
        }else{
            dispatchAd();
        }
    }

    /**
     * 用于测试
     */
    public void testDspRewardAd(){
        // Builds a bean with fixed text and video URL, then starts the player activity directly
        // without loadAd or show. Only the last setAdVideoUrl call takes effect.
        nativeInfoBean = new AdNativeInfoBean();
        nativeInfoBean.setAdVideoUrl("http://adsmind.ugdtimg.com/ads_svp_video__0b6byiaboaaaxuag6qwhdnpbvqqec7baaf2a.f40.mp4");
        nativeInfoBean.setAdVideoUrl("https://media.example/videos/sample-video-1.mp4");
        nativeInfoBean.setAdVideoUrl("http://vod.example/videos/sample-video-2.mp4");
        HttpProxyCacheServer proxy = SdkManager.getInstance().getProxy();
        String adurl = nativeInfoBean.getAdVideoUrl();
        // With true, the proxy returns a local file URI when the video is already fully cached,
        // and a proxy URL otherwise.
        String cacheurl = proxy.getProxyUrl(adurl,true);
        nativeInfoBean.setVideoDuration(0);
        nativeInfoBean.setAdTitle("线上赚钱，注册就送20元红包");
        nativeInfoBean.setAdDescription("靠谱的app赚钱平台，新人注册就送20元红包，每天签到也送红包");
        // This listener has no cacheReport guard, so every 100 percent report reaches the
        // listener.
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                if(percentsAvailable == 100 ){
                    if(rewardAdListener != null){
                        rewardAdListener.onCacheVideoFinish();
                    }
                }
            }
        }, adurl);
        nativeInfoBean.setCacheVideoUrl(cacheurl);
        // Unlike show, no config extra is added, and the listener is not handed to the activity.
        Intent intent = new Intent(context, SdkRewardVideoActivity.class);
        intent.putExtra("videoInfo", nativeInfoBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void createView(List<AdNativeInfoBean> beans){
        // Only the first bean is used; any others are ignored. An empty or null list is reported
        // with code 7 and returned to dispatchAd.
        if(beans != null && beans.size() > 0){
            AdNativeInfoBean infoBean = beans.get(0);
            nativeInfoBean = infoBean;
            // The bean is already stored in nativeInfoBean when this check runs.
            if(StringUtils.isEmpty(infoBean.getAdVideoUrl())){
                dealOtherStatusReport(7,getCurrentPlatformInfo() + "onAdLoad","error code: errorMsg:dsp video url is empty");
                dispatchAd();
                return;
            }
            proxy = SdkManager.getInstance().getProxy();
            String adurl = infoBean.getAdVideoUrl();
            // Points the player at the proxy, which caches the video as it streams. A file already
            // fully cached is played from disk.
            final String cacheurl = proxy.getProxyUrl(adurl,true);
            nativeInfoBean.setCacheVideoUrl(cacheurl);
            if(rewardAdListener != null){
                // onAdLoad comes before caching ends; onCacheVideoFinish follows from the cache
                // listener below.
                rewardAdListener.onAdLoad();
            }
            proxy.registerCacheListener(new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    if(percentsAvailable == 100 ){
                        // compareAndSet lets only the first 100 percent report of this load
                        // through. cacheReport is reset by loadAd.
                        if(cacheReport.compareAndSet(false, true)){
                            if(rewardAdListener != null){
                                rewardAdListener.onCacheVideoFinish();
                            }
                        }
                    }
                }
            }, adurl);
        }else{
            dealOtherStatusReport(7,getCurrentPlatformInfo() + "onAdLoad","error code: errorMsg:dsp no ad");
            dispatchAd();
        }
    }
}
