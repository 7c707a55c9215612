/*
 * Shows banner ads in a container using either the com.qq.e (GDT) SDK or the Baidu mobads SDK, as
 * a standard banner or a native ad depending on currentAdType. requestQqAd and requestBdAd choose
 * the path: AD_TYPE_BANNER builds a UnifiedBannerView or a Baidu AdView, and any other type stores
 * the place id in currentPlaceId and loads a native express view or a Baidu native response. Baidu
 * native responses are wrapped in AdNativeInfoBean and drawn by createView, which reuses a tagged
 * RelativeLayout/ImageView pair in the container. After a native image request, if switch requests
 * are on, a worker-thread loop reloads the current platform's ad every interval until isLoop is
 * cleared. Empty results, failures and setup exceptions call dispatchAd.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.b.a.c.LogUtil;
import b.b.a.d.b.ImageError;
import b.b.a.d.e.ImageLoader;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.sdk.SdkManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通+百度banner
 */
public class SdkBannerAd extends BasicAd {
    /**
     * Interval floor in seconds for the polling loop, and the refresh value UnifiedBannerView gets
     * when the configured time is outside 30..120.
     */
    public static final int REQUEST_TIME = 30;
    /**
     * Set only on the native paths; the polling loop reloads with this id.
     */
    public String currentPlaceId;
    /**
     * The native express view currently in the container; onADLoaded replaces it and destroys the
     * previous one.
     */
    public NativeExpressADView nativeExpressADView;
    public UnifiedBannerView gdtBannerView;
    /**
     * Built on the first createBaNativeBanner call and reused after that, so later calls keep the
     * first placeId and listener and ignore their own placeId argument.
     */
    public BaiduNative baiduNative;
    /**
     * Keeps the polling loop running; it is cleared by destroyAd, by an interrupt, or when the
     * activity finishes. createView also checks it, so loads that arrive after destroyAd draw
     * nothing.
     */
    public boolean isLoop = true;
    /**
     * Stops startLoopRequest from starting a second loop; run sets it and nothing here resets it.
     */
    public boolean startRequest = false;
    /**
     * When true, the loop keeps requesting even while the activity is not in the foreground.
     */
    public boolean stopForeground = false;

    public SdkBannerAd(final Activity context, String adPlaceId, ViewGroup container) {
        super(context, adPlaceId, container, AdType.AD_TYPE_BANNER);
    }

    private void startLoopRequest() {
        if (!startRequest) {
            JavaThreadUtils.runWorkThread(loopRequest);
        }
    }

    /**
     * Polls on a worker thread: it sleeps one interval, then reloads for the current platform if
     * the page may show ads, and repeats while isLoop holds.
     */
    public Runnable loopRequest = new Runnable() {

        @Override
        public void run() {
            SdkBannerAd.this.startRequest = true;
            // The interval is read once, when the loop starts. For example, a requestTime of 30
            // gives 30000 ms. A requestTime below REQUEST_TIME is raised to REQUEST_TIME.
            int sleepTime = Math.max(adPlaceConfigBean.getRequestTime(), REQUEST_TIME) * 1000;
            final Activity activity = (Activity)context;
            while(isLoop) {
                try {
                    // Sleeping before each request means the first reload comes one full interval
                    // after the loop starts, not right away.
                    Thread.sleep(sleepTime);
                    if (isForeground(activity) || stopForeground) {
                        LogUtil.d(TAG, "\u8f6e\u8bad\u8bf7\u6c42\u5e7f\u544a\uff0c\u9875\u9762\u5904\u5728\u524d\u53f0 currentChannel=" + getCurrentPlatformInfo());
                        // Platform codes are compared case-insensitively with channel names: QQ
                        // reloads the native express ad and Baidu the native ad, both with
                        // currentPlaceId; CBX calls dispatchPlatformAd with "-1"; any other code
                        // calls requestAd.
                        if (ChannelType.QQ_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(getCurrentPlatformCode())) {
                            createQqNativeBanner(currentPlaceId);
                        } else if (ChannelType.BAIDU_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(getCurrentPlatformCode())) {
                            createBaNativeBanner(currentPlaceId);
                        } else if (ChannelType.CBX_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(getCurrentPlatformCode())) {
                            dispatchPlatformAd("-1",ChannelType.CBX_CHANNEL_TYPE);
                        } else {
                            requestAd();
                        }
                    }  else {
                        LogUtil.d(TAG, "\u8f6e\u8bad\u8bf7\u6c42\u6682\u505c\uff0cbanner\u7684\u754c\u9762\u9000\u51fa\u524d\u53f0");
                        // A page that is only in the background keeps the loop sleeping and
                        // checking; the loop ends only once the activity is finishing.
                        if (activity.isFinishing()) {
                            isLoop = false;
                            LogUtil.d(TAG, "\u8f6e\u8bad\u8bf7\u6c42\u505c\u6b62\uff0cactivity\u9500\u6bc1");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during the sleep ends the loop for good.
                    isLoop = false;
                }
            }
        }
    };

    @Override
    public ViewGroup.LayoutParams createLayoutParam() {
        // createWidthHeight returns the width at index 0 and the height at index 1.
        int[] widthHeight = createWidthHeight(container);
        return new ViewGroup.LayoutParams(widthHeight[0], widthHeight[1]);
    }

    @Override
    public void createView(final List<AdNativeInfoBean> nativeInfoBeans) {
        LogUtil.d(TAG,"\u521b\u5efabanner\u5e7f\u544a");
        if (!isLoop) return;
        if (adListener != null) {
            adListener.onDataLoadSuccess(null);
        }
        // Only the first bean is drawn; an empty list throws IndexOutOfBoundsException here.
        final AdNativeInfoBean nativeBaseContentModel = nativeInfoBeans.get(0);
        RelativeLayout rl_base;
        final ImageView bannerImageTemp;
        ImageView bannerImage = null;
        // Reuse rules: a first child that is a RelativeLayout tagged with its ImageView is reused
        // together with that image. An untagged RelativeLayout clears the container. Any other
        // first child, or none, gets a new layout added next to the existing children.
        if (container.getChildAt(0) != null) {
            View childAt = container.getChildAt(0);
            if (childAt instanceof RelativeLayout) {
                if (((RelativeLayout) childAt).getTag() != null) {
                    bannerImage = (ImageView) ((RelativeLayout) childAt).getTag();
                    rl_base = (RelativeLayout) childAt;
                } else {
                    rl_base = null;
                    container.removeAllViews();
                }
            } else {
                rl_base = null;
            }
        } else {
            rl_base = null;
        }
        if (rl_base == null) {
            rl_base = new RelativeLayout(context);
            rl_base.setLayoutParams(createLayoutParam());
            container.addView(rl_base);
        }

        if (bannerImage == null) {
            bannerImage = new ImageView(context);
            // The tag is what the next createView call uses to find and reuse this image.
            rl_base.setTag(bannerImage);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rl_base.addView(bannerImage);
            // The close control is added only when the image is first built, so a reused layout
            // does not get a second one.
            addAdClose(rl_base);
            // The image stays hidden until a bitmap arrives, so the slot shows nothing while
            // loading.
            bannerImage.setVisibility(View.GONE);
        }

        // The ad mark is applied on every call with the bean's logo; the Baidu path sets
        // baidu_logo.
        addAdMark(rl_base, nativeBaseContentModel.getAdLogo());
        // The listener is replaced each time so clicks go to the latest bean's dealClick.
        rl_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
                nativeBaseContentModel.dealClick(v);
            }
        });
        bannerImageTemp = bannerImage;
        LogUtil.d(TAG,"\u51c6\u5907\u83b7\u53d6\u56fe\u5f62----------------------------\u5e7f\u544a\u6807\u9898\u4e3a"+nativeBaseContentModel.getAdTitle());
        // With no image URL the method returns before the image request, so the polling loop is
        // not started from this call.
        if (StringUtils.isEmpty(nativeBaseContentModel.getAdImageUrl())) {
            return;
        }
        SdkManager.getInstance().getSdkImageLoader().get(nativeBaseContentModel.getAdImageUrl(), new ImageLoader.ImageResponseListener() {
            @Override
            public void onErrorResponse(ImageError error) {
                Log.e(TAG, "\u56fe\u7247\u8bf7\u6c42\u5931\u8d25error=" + error);
                // The loop starts after a failed image as well as after a successful one, so
                // polling goes on even when an image never loads.
                if (adPlaceConfigBean.getIsSwitchRequest() > 0) {
                    startLoopRequest();
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                // A null bitmap is ignored: nothing is shown, no show callback fires and the loop
                // is not started.
                if (response.getBitmap() != null) {
                    bannerImageTemp.setImageBitmap(response.getBitmap());
                    bannerImageTemp.setVisibility(View.VISIBLE);
                    if (adListener != null) {
                        adListener.onAdViewShow();
                    }
                    nativeBaseContentModel.dealViewShow(bannerImageTemp);
                    setAdMarkVisible();
                    if (adPlaceConfigBean.getIsSwitchRequest() > 0) {
                        startLoopRequest();
                    }
                }
            }
        });
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clearing isLoop stops the polling loop after its current sleep and makes later
        // createView calls return early.
        isLoop = false;
        if (gdtBannerView!= null) {
            gdtBannerView.destroy();
        }
        if (adInterface != null) {
            adInterface.destroyAd();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @Override
    public void requestBdAd(String placeId) {
        // Only the native branch stores the place id, because only native ads are reloaded by the
        // polling loop.
        if (currentAdType == AdType.AD_TYPE_BANNER) {
            createBdBanner(placeId);
        } else {
            currentPlaceId = placeId;
            createBaNativeBanner(placeId);
        }
    }

    @Override
    public void requestQqAd(String placeId) {
        if (currentAdType == AdType.AD_TYPE_BANNER) {
            LogUtil.d(TAG, "\u83b7\u53d6gdt\u666e\u901a\u5e7f\u544a");
            createQqBanner(placeId);
        } else {
            LogUtil.d(TAG, "\u83b7\u53d6gdt\u539f\u751f\u5e7f\u544a");
            currentPlaceId = placeId;
            createQqNativeBanner(placeId);
        }
    }

    private void createQqNativeBanner(String placeId) {
        try {
            // These -1 and -2 defaults stay unless a config gives a positive value. User config is
            // read after place config, so it wins: place width 640 and user width 0 gives 640,
            // while user width 320 gives 320.
            int width = -1;
            int height = -2;
            if (adPlaceConfigBean != null) {
                if (adPlaceConfigBean.getAdWidth() > 0) {
                    width = adPlaceConfigBean.getAdWidth();
                }
                if (adPlaceConfigBean.getAdHeight() > 0) {
                    height = adPlaceConfigBean.getAdHeight();
                }
            }
            if (adPlaceUserConfig != null) {
                if (adPlaceUserConfig.getAdWidth() > 0) {
                    width = adPlaceUserConfig.getAdWidth();
                }
                if (adPlaceUserConfig.getAdHeight() > 0) {
                    height = adPlaceUserConfig.getAdHeight();
                }
            }
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, height),
                    qqAppId, placeId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (list != null && list.size() > 0) {
                        NativeExpressADView oldView = nativeExpressADView;
                        // The new view is put in the container before the old one is destroyed.
                        // The identity check avoids destroying the view just shown if the SDK
                        // returns the same instance.
                        nativeExpressADView = list.get(0);
                        createQQNativeExpressView();
                        if (oldView != null && oldView != nativeExpressADView) {
                            oldView.destroy();
                        }
                    } else {
                        LogUtil.d(getClass(),"\u5e7f\u70b9\u901a\u539f\u751f\u5e7f\u544a\u6ca1\u6709\u5e7f\u544a");
                        // An empty or null list is handled the same way as onNoAD.
                        dealOtherStatusReport(7, "onNoAD");
                        dispatchAd();
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    setAdMarkVisible();
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onNoAD(AdError adError) {
                    dealOtherStatusReport(7, "onNoAD");
                    dispatchAd();
                }
            });
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            // Requests a single ad; onADLoaded uses only the first view anyway.
            nativeExpressAD.loadAD(1);
        } catch (Exception e) {
            // Any exception while building or loading the request falls through to dispatchAd.
            dispatchAd();
        }
    }

    private void createQQNativeExpressView() {
        // The container is cleared before the new view is rendered and added, so only one native
        // express view is shown at a time.
        if (container != null) {
            container.removeAllViews();
        }
        nativeExpressADView.render();
        container.addView(nativeExpressADView);
    }

    /**
     * Builds a Baidu standard banner and adds it to the container. Ready, show and click are
     * reported as 6, 8 and 9 through dealOtherStatusReportNoFilter; a failure reports 7 and then
     * calls dispatchAd.
     */
    private void createBdBanner(final String placeId) {
        final AdView adView = new AdView(context, placeId);
        adView.setLayoutParams(createLayoutParam());
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

                if (adListener != null) {
                    adListener.onAdViewShow();
                }
                dealOtherStatusReportNoFilter(8, "onAdShow");
            }

            @Override
            public void onAdReady(AdView adView) {
                if (adListener != null) {
                    adListener.onDataLoadSuccess(null);
                }
                dealOtherStatusReportNoFilter(6, "onAdReady");
            }

            @Override
            public void onAdFailed(String s) {
                dealOtherStatusReport(7, "onAdFailed");
                dispatchAd();
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
                dealOtherStatusReportNoFilter(9, "onAdClick");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {

            }
        });
        container.addView(adView);
    }

    private  void createQqBanner(final String placeId) {
        // When context is not an Activity nothing is built, because UnifiedBannerView takes an
        // Activity.
        if (context instanceof Activity) {
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            if (gdtBannerView != null) {
                gdtBannerView.destroy();
            }
            gdtBannerView = new UnifiedBannerView((Activity) context, qqAppId, placeId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // A null error skips the report but still calls dispatchAd.
                    if (adError != null) {
                        dealOtherStatusReport(7, "onNoAD", "error code:" + adError.getErrorCode() + " errorMsg:" + adError.getErrorMsg());
                    }
                    dispatchAd();
                }

                @Override
                public void onADReceive() {
                    if (adListener != null) {
                        adListener.onDataLoadSuccess(null);
                    }
                    dealOtherStatusReportNoFilter(6, "onADReceiv");
                }

                @Override
                public void onADExposure() {
                    if (adListener != null) {
                        adListener.onAdViewShow();
                    }
                    dealOtherStatusReportNoFilter(8, "onADExposure");
                }

                @Override
                public void onADClosed() {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                    // Closing the banner destroys this whole ad object, which also ends the
                    // polling loop.
                    destroyAd();
                }

                @Override
                public void onADClicked() {
                    if (adListener != null) {
                        adListener.onAdViewClick();
                    }
                    dealOtherStatusReportNoFilter(9, "onADClicked");
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
            // Refresh is 0 when switch requests are off. Otherwise requestTime is used if it lies
            // within 30..120, and 30 is used if not: 45 gives 45, while 10 or 200 give 30.
            if (adPlaceConfigBean.getIsSwitchRequest() == 0) {
                gdtBannerView.setRefresh(0);
            } else {
                if ((adPlaceConfigBean.getRequestTime() >= REQUEST_TIME) && (adPlaceConfigBean.getRequestTime() <= 120)) {
                    gdtBannerView.setRefresh(adPlaceConfigBean.getRequestTime());
                } else {
                    gdtBannerView.setRefresh(REQUEST_TIME);
                }
            }
            relativeLayout.addView(gdtBannerView);
            // Container changes and loadAD run on the main thread; a call from any other thread
            // posts them to the main looper.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        container.addView(relativeLayout);
                        gdtBannerView.loadAD();
                    }
                });
            } else {
                container.removeAllViews();
                container.addView(relativeLayout);
                gdtBannerView.loadAD();
            }
        }
    }

    private void createBaNativeBanner(String placeId) {
        if (baiduNative == null) {
            baiduNative = new BaiduNative(context, placeId, new BaiduNative.BaiduNativeNetworkListener() {
                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    LogUtil.d(TAG, "requestBdAd_onNativeFail"+ this + nativeErrorCode);
                    dealOtherStatusReport(7, "onNativeFail");
                    dispatchAd();
                }

                @Override
                public void onNativeLoad(List<NativeResponse> nativeResponses) {
                    LogUtil.d(TAG,"\u8bf7\u6c42dd--------------------\u5e7f\u544a\u6210\u529f"+nativeResponses);
                    // The load is reported before the list is checked, so an empty response is
                    // reported and then goes to dispatchAd.
                    dealOtherStatusReport(6, "onNativeLoad");
                    LogUtil.d(TAG,"\u8bf7\u6c42dd-------------------\u4e0a\u62a5"+nativeResponses);
                    if (nativeResponses != null && nativeResponses.size() > 0) {
                        List<AdNativeInfoBean> nativeInfoBeans = new ArrayList<>();
                        AdNativeInfoBean nativeInfoBean = new AdNativeInfoBean();
                        NativeResponse nativeResponse = nativeResponses.get(0);
                        nativeInfoBean.setAdTitle(nativeResponse.getTitle());
                        nativeInfoBean.setAdDescription(nativeResponse.getDesc());
                        nativeInfoBean.setAdImageUrl(nativeResponse.getImageUrl());
                        nativeInfoBean.setAdIconUrl(nativeResponse.getIconUrl());
                        nativeInfoBean.setAdLogo(R.mipmap.baidu_logo);
                        nativeInfoBean.setNativeResponse(nativeResponse);
                        nativeInfoBeans.add(nativeInfoBean);
                        createView(nativeInfoBeans);
                    } else {
                        dispatchAd();
                    }
                }
            });
        }
        baiduNative.makeRequest();
    }

    /**
     * Read by the polling loop on each pass, so a change takes effect at the next wake-up.
     */
    public void setStopForeground(boolean stopForeground) {
        this.stopForeground = stopForeground;
    }
}
