/*
 * Loads feed (template) ads and hands each one to the media as an EAdNativeExpressView wrapper.
 * There are two paths. requestQqAd asks Tencent's NativeExpressAD for AD_COUNT ads and keeps every
 * returned NativeExpressADView in gdtAdViews. Later Tencent callbacks carry only that view, so the
 * map is how they find the right wrapper. createView builds self-rendered wrappers from
 * AdNativeInfoBean material instead. Every wrapper is made through newExpressView, so adViews
 * holds all of them and destroyAd can tear them down together. The size is read from adSize at
 * request time, so it has to be set before loading.
 */
package com.dranero.sspsdk.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.ads.view.NativeExpressEmarView;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.bean.EAdSize;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.dranero.sspsdk.callback.EAdNativeExpressMediaListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import b.b.a.c.LogUtil;

/**
 * 信息流（模板）广告。每条广告包成一个 EAdNativeExpressView 通过 onADLoaded 交给媒体，
 * 媒体调用 render() 后在 onRenderSuccess 里把它加进页面。
 * 广点通用模板广告；百度原生和自有投放的素材由 SDK 按 AdLayoutType 自己渲染（NativeExpressEmarView）。
 */
public class SdkNativeExpressAd extends BasicAd {

    /** 每次请求的广告条数 */
    public static final int AD_COUNT = 1;

    /**
     * Only createView's self-rendered views use this layout; the Tencent path ignores it.
     */
    public AdLayoutType adLayoutType;
    /** 广告视图宽高（px；-1 铺满，-2 自适应），广告位配置和媒体设置的尺寸优先 */
    public int adViewWidth;
    public int adViewHeight;
    public EAdNativeExpressListener expressAdListener;
    public EAdNativeExpressMediaListener mediaListener;
    /**
     * Holds every wrapper handed out by either path. It is emptied in destroyAd, so repeated loads
     * keep adding to it until then.
     */
    public List<EAdNativeExpressView> adViews = new ArrayList<>();
    /**
     * Maps each Tencent view to its wrapper. A callback for a view that is not in the map, for
     * example after destroyAd has cleared it, is dropped.
     */
    public Map<NativeExpressADView, EAdNativeExpressView> gdtAdViews = new HashMap<>();

    public SdkNativeExpressAd(Context context, String adId, ViewGroup container, AdLayoutType adLayoutType) {
        // The defaults are full width and a height that wraps the content, which are -1 and -2 in
        // the size convention of EAdSize.
        this(context, adId, container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adLayoutType);
    }

    public SdkNativeExpressAd(Context context, String adId, ViewGroup container, int adViewWidth, int adViewHeight, AdLayoutType adLayoutType) {
        super(context, adId, container, AdType.AD_TYPE_NATIVE_EXPRESS);
        this.adViewWidth = adViewWidth;
        this.adViewHeight = adViewHeight;
        this.adLayoutType = adLayoutType;
    }

    public void setExpressAdListener(EAdNativeExpressListener expressAdListener) {
        this.expressAdListener = expressAdListener;
    }

    public void setMediaListener(EAdNativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 换广告位（下次 loadAd 生效）
     */
    public void setAdPlaceId(String adPlaceId) {
        this.adId = adPlaceId;
    }

    private int[] adSize() {
        // Each dimension is chosen separately: a positive value from createWidthHeight(container)
        // wins, otherwise the constructor value is used. For example, {0, 300} with the default
        // fields gives {-1, 300}.
        int[] widthHeight = createWidthHeight(container);
        return new int[]{widthHeight[0] > 0 ? widthHeight[0] : adViewWidth, widthHeight[1] > 0 ? widthHeight[1] : adViewHeight};
    }

    private EAdNativeExpressView newExpressView() {
        // Both paths create wrappers here. Each wrapper is linked back to this ad and to the
        // current expressAdListener, and is registered in adViews so destroyAd can reach it.
        EAdNativeExpressView view = new EAdNativeExpressView(context);
        view.setBasicAd(this);
        view.setExpressEmarListener(expressAdListener);
        adViews.add(view);
        return view;
    }

    @Override
    public void requestQqAd(String placeId) {
        // The size is fixed once per request, and the same EAdSize object is attached to every
        // wrapper from this load.
        int[] size = adSize();
        final EAdSize eAdSize = new EAdSize(size[0], size[1]);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(size[0], size[1]), qqAppId, placeId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Results that arrive after destroy are dropped without any report.
                        if (isDestroy) {
                            return;
                        }
                        // An empty or null list is handled like onNoAD: the result is reported
                        // with its reason, then control goes to dispatchAd().
                        if (list == null || list.isEmpty()) {
                            dealOtherStatusReport(7, "onADLoaded", "gdt no ad");
                            dispatchAd();
                            return;
                        }
                        dealOtherStatusReport(6, "onADLoaded");
                        // Each Tencent view gets its own wrapper that also carries the media
                        // listener. The map entry is what lets the per-view callbacks below find
                        // that wrapper.
                        List<EAdNativeExpressView> views = new ArrayList<>();
                        for (NativeExpressADView adView : list) {
                            EAdNativeExpressView view = newExpressView();
                            view.setGdtAdView(adView);
                            view.setAdSize(eAdSize);
                            view.setMediaListener(mediaListener);
                            gdtAdViews.put(adView, view);
                            views.add(view);
                        }
                        if (expressAdListener != null) {
                            expressAdListener.onADLoaded(views);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // A view with no wrapper is ignored; every per-view callback below follows
                        // the same rule.
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null && expressAdListener != null) {
                            expressAdListener.onRenderSuccess(view);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null) {
                            // The reason is stored on the wrapper before the listener is called,
                            // so the media can read it inside onRenderFail.
                            view.setRenderFailStr("gdt render fail");
                            if (expressAdListener != null) {
                                expressAdListener.onRenderFail(view);
                            }
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null) {
                            if (expressAdListener != null) {
                                expressAdListener.onADExposure(view);
                            }
                            // Per-ad reports are keyed by the wrapper's hashCode, which keeps
                            // several ads from one load apart.
                            dealOtherStatusReportMoreAd(8, "onADExposure", "", view.hashCode() + "");
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null) {
                            if (expressAdListener != null) {
                                expressAdListener.onADClicked(view);
                            }
                            dealOtherStatusReportMoreAd(9, "onADClicked", "", view.hashCode() + "");
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null && expressAdListener != null) {
                            expressAdListener.onADClosed(view);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null && expressAdListener != null) {
                            expressAdListener.onADLeftApplication(view);
                        }
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null && expressAdListener != null) {
                            expressAdListener.onADOpenOverlay(view);
                        }
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView adView) {
                        EAdNativeExpressView view = gdtAdViews.get(adView);
                        if (view != null && expressAdListener != null) {
                            expressAdListener.onADCloseOverlay(view);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A null error is still reported, with an empty message, before moving on.
                        dealOtherStatusReport(7, "onNoAD", adError == null ? "" : "error code:" + adError.getErrorCode() + " errorMsg:" + adError.getErrorMsg());
                        dispatchAd();
                    }
                });
        // Video ads are set to play muted; the auto-play policy value is passed through unchanged.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(AD_COUNT);
    }

    /**
     * 百度原生和自有投放素材：每条素材一个自渲染视图
     */
    @Override
    public void createView(List<AdNativeInfoBean> nativeInfoBeans) {
        // Makes one wrapper per material bean, each with its own EAdSize taken from the current
        // adSize(). The NativeExpressEmarView receives the wrapper, so its click, exposure and
        // render callbacks are sent in the wrapper's name.
        int[] size = adSize();
        List<EAdNativeExpressView> views = new ArrayList<>();
        for (AdNativeInfoBean bean : nativeInfoBeans) {
            EAdNativeExpressView view = newExpressView();
            view.setAdSize(new EAdSize(size[0], size[1]));
            view.setExpressEmarView(new NativeExpressEmarView(context, view, bean, adLayoutType));
            views.add(view);
        }
        LogUtil.d(TAG, "信息流广告加载成功 " + views.size() + "条 " + getCurrentPlatformInfo());
        // onADLoaded is sent even when the bean list is empty, in which case it carries zero
        // views.
        if (expressAdListener != null) {
            expressAdListener.onADLoaded(views);
        }
    }

    @Override
    public void onNoDefaultAd() {
        // After the base class handling, the media is told onNoAD with code 100.
        super.onNoDefaultAd();
        if (expressAdListener != null) {
            expressAdListener.onNoAD(new EAdError(100, "no ad"));
        }
    }

    @Override
    public void destroyAd() {
        // Runs the base teardown first, then destroys every wrapper and empties both collections,
        // so late Tencent callbacks no longer find a wrapper.
        super.destroyAd();
        for (EAdNativeExpressView view : adViews) {
            view.destroy();
        }
        adViews.clear();
        gdtAdViews.clear();
    }
}
