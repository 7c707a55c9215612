/*
 * Base class for every ad format here: it fetches an ad place's config on a worker thread, then
 * tries the config's channels in order on the main thread until one yields an ad. requestAd resets
 * the per-load state, and dispatchAd advances platformIndex and routes to a channel handler
 * through dispatchPlatformAd. Any handler that finds no ad calls dispatchAd again, and running out
 * of channels ends in onNoDefaultAd. Status reports are deduplicated through reportedStatus, keyed
 * by channel position. Each main-thread step checks isDestroy, so results that arrive after
 * destroyAd are dropped.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.sspsdk.sdk.SdkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import b.b.a.c.LogUtil;

/**
 * 各类广告的基类：取广告位配置，按配置里的渠道顺序逐个请求（dispatchAd），
 * 一个渠道没有广告就换下一个，全部失败时 onNoDefaultAd。
 * <p>
 * 渠道分发：广点通 → requestQqAd，百度 → requestBdAd（默认取百度原生素材后 createView），
 * 自有投放 → 向服务端取素材后 createView，
 * 其他渠道（穿山甲、CBX 等）→ createOtherCommonView。子类按自己的广告形式覆盖这些方法。
 */
public abstract class BasicAd {

    /**
     * Evaluated per instance, so log lines carry the concrete subclass name, such as SdkLittleAd.
     */
    public final String TAG = getClass().getSimpleName();

    public Context context;
    /** 媒体广告位id */
    public String adId;
    /**
     * May be null: the interstitial and native formats pass no container, so code that touches it
     * must check first.
     */
    public ViewGroup container;
    public AdType currentAdType;
    public AdListener adListener;
    public AdPlaceConfigBean adPlaceConfigBean;
    public AdPlaceUserConfig adPlaceUserConfig;
    /** 当前渠道（广点通）的应用id */
    public String qqAppId;
    public Object tag;
    /** 其他渠道的广告对象（由接入的渠道填写） */
    public AdInterface adInterface;
    /** 当前渠道在配置里的下标，请求开始前为 -1 */
    public int platformIndex = -1;
    /**
     * The config entry now being tried; it stays null until the first dispatchAd, and the report
     * and log helpers fall back to empty values in that case.
     */
    public AdPlaceConfigBean.PlatformInfo currentPlatform;
    /**
     * Set by destroyAd and cleared by loadAd, so an instance can be loaded again after it has been
     * destroyed.
     */
    public boolean isDestroy = false;
    /** 已上报过的状态（同一渠道同一状态只报一次） */
    public final Set<String> reportedStatus = new HashSet<>();
    /**
     * One badge per ad object; addAdMark reuses it and moves it between parents instead of
     * creating another.
     */
    public TextView adMarkView;
    /**
     * Bound to the main looper, so runOnMain can post view work from worker or SDK callback
     * threads.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasicAd(Context context, String adId, ViewGroup container, AdType adType) {
        this.context = context;
        this.adId = adId;
        this.container = container;
        this.currentAdType = adType;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdPlaceUserConfig(AdPlaceUserConfig adPlaceUserConfig) {
        this.adPlaceUserConfig = adPlaceUserConfig;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Cleared before the request starts; otherwise a reload after destroyAd would stop at the
        // first isDestroy check.
        isDestroy = false;
        requestAd();
    }

    /**
     * 从头请求：重新取广告位配置，然后从第一个渠道开始分发
     */
    public void requestAd() {
        LogUtil.d(TAG, "请求广告位配置 adId=" + adId);
        // The config fetch runs on a worker thread; everything after it, including dispatching,
        // goes back to the main thread.
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                final AdPlaceConfigBean config = SdkManager.getInstance().requestAdPlaceConfig(adId, currentAdType);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The ad may be destroyed while the config request is in flight; the
                        // fetched config is then dropped without touching any state.
                        if (isDestroy) {
                            return;
                        }
                        // A missing config is reported the same way as a load where every channel
                        // failed.
                        if (config == null) {
                            onNoDefaultAd();
                            return;
                        }
                        adPlaceConfigBean = config;
                        // The reset must happen before dispatchAd: it starts from -1 so the first
                        // increment lands on index 0, and clearing reportedStatus lets the new
                        // load report again even at the same indices.
                        platformIndex = -1;
                        currentPlatform = null;
                        reportedStatus.clear();
                        dispatchAd();
                    }
                });
            }
        });
    }

    /**
     * 请求配置里的下一个渠道；没有下一个时 onNoDefaultAd
     */
    public void dispatchAd() {
        // Always routed through runOnMain, so channel callbacks may call dispatchAd from any
        // thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                List<AdPlaceConfigBean.PlatformInfo> platforms = adPlaceConfigBean == null ? null : adPlaceConfigBean.getPlatforms();
                // Incremented before the bounds check, so every call consumes one channel. For
                // example, with three channels where each fails, the calls produce indices 0, 1
                // and 2, and the fourth call reaches 3 >= 3 and ends in onNoDefaultAd.
                platformIndex++;
                if (platforms == null || platformIndex >= platforms.size()) {
                    onNoDefaultAd();
                    return;
                }
                currentPlatform = platforms.get(platformIndex);
                // A channel name that ChannelType does not recognise yields null, and that entry
                // is skipped by recursing to the next one.
                ChannelType channelType = ChannelType.getChannelType(currentPlatform.getChannelName());
                LogUtil.d(TAG, "分发广告 " + getCurrentPlatformInfo());
                if (channelType == null) {
                    dispatchAd();
                    return;
                }
                // The place id comes from the same config entry, so each channel is requested with
                // its own id rather than adId.
                dispatchPlatformAd(currentPlatform.getPlaceId(), channelType);
            }
        });
    }

    /**
     * 向指定渠道请求
     */
    public void dispatchPlatformAd(final String placeId, final ChannelType channelType) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                // The entry's app id is copied for every channel, not only the QQ one, so qqAppId
                // always reflects the current entry.
                if (currentPlatform != null) {
                    qqAppId = currentPlatform.getAppId();
                }
                // Channels with no branch here go to createOtherCommonView. By default that
                // handler, like requestQqAd, just moves on, so a subclass must override it to
                // serve that channel.
                switch (channelType) {
                    case QQ_CHANNEL_TYPE:
                        requestQqAd(placeId);
                        break;
                    case BAIDU_CHANNEL_TYPE:
                        requestBdAd(placeId);
                        break;
                    case EMAR_CHANNEL_TYPE:
                        requestEmarAd(placeId);
                        break;
                    default:
                        createOtherCommonView(placeId);
                        break;
                }
            }
        });
    }

    /**
     * 自有投放：向服务端取素材，交给 createView
     */
    public void requestEmarAd(final String placeId) {
        // The size and channel name are read on the calling thread, before the worker starts, and
        // then captured for the request and the report info.
        final int[] widthHeight = createWidthHeight(container);
        final String channelName = getCurrentPlatformCode();
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                // The width and height may be the negative MATCH_PARENT and WRAP_CONTENT markers
                // when nothing is configured; see createWidthHeight.
                final List<AdNativeInfoBean> beans = SdkManager.getInstance().requestDspAd(adId, placeId, currentAdType, widthHeight[0], widthHeight[1]);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroy) {
                            return;
                        }
                        // An empty result counts as no ad: a failure is reported for this channel
                        // and the next channel is tried.
                        if (beans.isEmpty()) {
                            dealOtherStatusReport(7, "onNoAD", "dsp no ad");
                            dispatchAd();
                            return;
                        }
                        // Every bean gets the context and this channel's report identifiers before
                        // createView, so the show and click handling inside each bean reports
                        // against the right place.
                        for (AdNativeInfoBean bean : beans) {
                            bean.setContext(context);
                            bean.getEmarNativeInfoDataImp().setReportInfo(adId, channelName, placeId);
                        }
                        dealOtherStatusReport(6, "onAdLoad");
                        createView(beans);
                    }
                });
            }
        });
    }

    /**
     * 展示原生素材（自有投放、百度原生）
     */
    public abstract void createView(List<AdNativeInfoBean> nativeInfoBeans);

    /**
     * No QQ ad is served by default; the base class skips straight to the next channel and leaves
     * it to subclasses to override this.
     */
    public void requestQqAd(String placeId) {
        dispatchAd();
    }

    /**
     * 百度原生素材，交给 createView
     */
    public void requestBdAd(final String placeId) {
        // Captured now because the callbacks below run later, and this must stay the name of the
        // channel that was requested.
        final String channelName = getCurrentPlatformCode();
        BaiduNative baiduNative = new BaiduNative(context, placeId, new BaiduNative.BaiduNativeNetworkListener() {
            // dispatchAd switches to the main thread itself, so the failure path can call it
            // directly from the SDK's callback thread.
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                dealOtherStatusReport(7, "onNativeFail", String.valueOf(nativeErrorCode));
                dispatchAd();
            }

            @Override
            public void onNativeLoad(final List<NativeResponse> nativeResponses) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroy) {
                            return;
                        }
                        // A null or empty list is treated like a failure, so the load moves on
                        // instead of handing createView an empty list, whose subclasses read
                        // element 0.
                        if (nativeResponses == null || nativeResponses.isEmpty()) {
                            dealOtherStatusReport(7, "onNativeLoad", "baidu no ad");
                            dispatchAd();
                            return;
                        }
                        dealOtherStatusReport(6, "onNativeLoad");
                        List<AdNativeInfoBean> beans = new ArrayList<>();
                        // Each response is copied into a bean with the Baidu logo resource. The
                        // response itself is kept on the bean, so later show and click handling
                        // can go through the Baidu object.
                        for (NativeResponse response : nativeResponses) {
                            AdNativeInfoBean bean = new AdNativeInfoBean();
                            bean.setAdTitle(response.getTitle());
                            bean.setAdDescription(response.getDesc());
                            bean.setAdImageUrl(response.getImageUrl());
                            bean.setAdIconUrl(response.getIconUrl());
                            bean.setAdLogo(R.mipmap.baidu_logo);
                            bean.setNativeResponse(response);
                            bean.setContext(context);
                            bean.getEmarNativeInfoDataImp().setReportInfo(adId, channelName, placeId);
                            beans.add(bean);
                        }
                        createView(beans);
                    }
                });
            }
        });
        // Nothing is requested until makeRequest; the listener above receives the result
        // asynchronously.
        baiduNative.makeRequest();
    }

    /**
     * 其他渠道；不支持的渠道直接换下一个
     */
    public void createOtherCommonView(String placeId) {
        // The base class serves no other channels, so reaching here just advances to the next
        // config entry.
        dispatchAd();
    }

    /**
     * 所有渠道都没有广告
     */
    public void onNoDefaultAd() {
        LogUtil.d(TAG, "没有广告 adId=" + adId);
        // This is the single terminal failure for a load; no further channel is tried after it.
        if (adListener != null) {
            adListener.onDataLoadAdFailed(100, "no ad");
        }
    }

    public void destroyAd() {
        // The base class only raises the flag, which stops pending callbacks. Removing views is
        // left to the subclasses that override this.
        isDestroy = true;
    }

    /**
     * With nothing configured, this yields MATCH_PARENT by WRAP_CONTENT, so the ad fills the
     * container's width.
     */
    public ViewGroup.LayoutParams createLayoutParam() {
        int[] widthHeight = createWidthHeight(container);
        return new ViewGroup.LayoutParams(widthHeight[0], widthHeight[1]);
    }

    /**
     * 广告宽高：默认铺满宽、高自适应；广告位配置的尺寸先生效，媒体设置的再覆盖，都只取大于0的值
     */
    public int[] createWidthHeight(ViewGroup container) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only positive values replace the defaults, so 0 or a negative value in the config leaves
        // the MATCH_PARENT or WRAP_CONTENT marker in place.
        if (adPlaceConfigBean != null) {
            if (adPlaceConfigBean.getAdWidth() > 0) {
                width = adPlaceConfigBean.getAdWidth();
            }
            if (adPlaceConfigBean.getAdHeight() > 0) {
                height = adPlaceConfigBean.getAdHeight();
            }
        }
        // The media's own setting is applied last and wins. For example, config 300x0 with user
        // 320x0 gives {320, WRAP_CONTENT}, and config 300x0 with no user config gives {300,
        // WRAP_CONTENT}.
        if (adPlaceUserConfig != null) {
            if (adPlaceUserConfig.getAdWidth() > 0) {
                width = adPlaceUserConfig.getAdWidth();
            }
            if (adPlaceUserConfig.getAdHeight() > 0) {
                height = adPlaceUserConfig.getAdHeight();
            }
        }
        return new int[]{width, height};
    }

    //========================= 当前渠道 =========================//

    /**
     * 当前渠道名，未开始分发时为空串
     */
    public String getCurrentPlatformCode() {
        // Never returns null, so callers can pass it straight into report info and into
        // ChannelType lookups.
        return currentPlatform == null || currentPlatform.getChannelName() == null ? "" : currentPlatform.getChannelName();
    }

    /**
     * 当前渠道编号（ChannelType.getPlatformCode），未知渠道为 0
     */
    public int getCurrentPlatform() {
        // Returns 0 both before any dispatch and for unrecognised channel names.
        ChannelType type = ChannelType.getChannelType(getCurrentPlatformCode());
        return type == null ? 0 : type.getPlatformCode();
    }

    /**
     * 日志用的渠道描述
     */
    public String getCurrentPlatformInfo() {
        // Before the first dispatch, only the adId is known.
        if (currentPlatform == null) {
            return "[adId=" + adId + "]";
        }
        return "[adId=" + adId + " channel=" + currentPlatform.getChannelName() + " placeId=" + currentPlatform.getPlaceId() + "]";
    }

    //========================= 上报 =========================//

    public void dealOtherStatusReport(int status, String msg) {
        // The empty error string still goes through the deduplicated path, so it shares the same
        // once-per-channel rule.
        dealOtherStatusReport(status, msg, "");
    }

    /**
     * 同一渠道的同一状态只上报一次
     */
    public void dealOtherStatusReport(int status, String msg, String error) {
        // Set.add returns false for a key already present, so the second report is skipped. For
        // example, status 7 on channel index 1 uses key "1_7" and is sent once even if the channel
        // fails twice. The key is the index, not the channel name, so the same channel listed
        // twice reports once for each position.
        if (reportedStatus.add(platformIndex + "_" + status)) {
            report(status, msg, error, null);
        }
    }

    /**
     * 不去重，每次都上报
     */
    public void dealOtherStatusReportNoFilter(int status, String msg) {
        // Goes straight to report with no key, so repeated calls all reach the server.
        report(status, msg, "", null);
    }

    /**
     * 一次返回多条广告时按条去重（adTag 区分每条广告）
     */
    public void dealOtherStatusReportMoreAd(int status, String msg, String error, String adTag) {
        // Adding adTag to the key lets each ad in a multi-ad response report once. For example,
        // index 2, status 6 and tag "a" gives "2_6_a", which is independent of "2_6_b".
        if (reportedStatus.add(platformIndex + "_" + status + "_" + adTag)) {
            report(status, msg, error, adTag);
        }
    }

    /**
     * The shared sink for all report paths; it attaches the current channel's name and place id at
     * the moment of the call.
     */
    private void report(int status, String msg, String error, String adTag) {
        LogUtil.d(TAG, "上报 status=" + status + " msg=" + msg + " error=" + error + " " + getCurrentPlatformInfo());
        // Before any dispatch, the channel and place id are sent as empty strings.
        SdkManager.getInstance().reportStatus(adId, getCurrentPlatformCode(),
                currentPlatform == null ? "" : currentPlatform.getPlaceId(), status, msg, error, adTag);
    }

    //========================= 视图工具 =========================//

    /**
     * 页面是否在前台
     */
    public boolean isForeground(Activity activity) {
        return SdkManager.getInstance().isActivityResumed(activity);
    }

    /**
     * 右上角关闭按钮：关闭后移除广告并销毁
     */
    public void addAdClose(RelativeLayout parent) {
        // A fixed 16dp square pinned to the parent's top-right corner. Its size is set here, not
        // by the configured ad size.
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(0xffffffff);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x7F000000);
        int size = ScreenUtil.dip2px(context, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Clears the whole container rather than just this ad's views, then notifies the media
        // before destroying, so onAdClose fires before the isDestroy flag is set.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                if (adListener != null) {
                    adListener.onAdClose();
                }
                destroyAd();
            }
        });
        parent.addView(close, lp);
    }

    /**
     * 左下角“广告”角标，广告位配置要求时带渠道 logo。先隐藏，setAdMarkVisible 后显示。
     */
    public void addAdMark(RelativeLayout parent, int logo) {
        // Created once and hidden until setAdMarkVisible, so a badge added to a view that is not
        // yet shown does not appear early.
        if (adMarkView == null) {
            adMarkView = new TextView(context);
            adMarkView.setText("广告");
            adMarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            adMarkView.setTextColor(0xffffffff);
            adMarkView.setBackgroundColor(0x7F000000);
            adMarkView.setGravity(Gravity.CENTER);
            adMarkView.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1),
                    ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
            adMarkView.setVisibility(View.GONE);
        }
        Drawable drawable = null;
        // The logo is used only when a resource id is given and the place config asks for it with
        // showAdLogo > 0. A resource that fails to load leaves the badge as text only.
        if (logo != 0 && adPlaceConfigBean != null && adPlaceConfigBean.getShowAdLogo() > 0) {
            try {
                drawable = context.getResources().getDrawable(logo);
            } catch (Exception e) {
                LogUtil.d(TAG, "角标 logo 加载失败 " + e);
            }
        }
        if (drawable != null) {
            Paint paint = adMarkView.getPaint();
            Rect rect = new Rect();
            // The logo is sized from the text's own glyph height, so it scales with the 10sp text.
            // For example, a glyph 20px tall gives a 28x28 logo.
            paint.getTextBounds("告", 0, 1, rect);
            drawable.setBounds(0, 0, (int) (rect.height() * 1.4), (int) (rect.height() * 1.4));
        }
        // Passing a null drawable also clears any logo set by an earlier call.
        adMarkView.setCompoundDrawables(drawable, null, null, null);
        // An Android view can have only one parent, so the badge is detached from the old parent
        // before it is added to a new one. When it is already under this parent, nothing is
        // re-added.
        if (adMarkView.getParent() != parent) {
            if (adMarkView.getParent() != null) {
                ((ViewGroup) adMarkView.getParent()).removeView(adMarkView);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            parent.addView(adMarkView, lp);
        }
    }

    /**
     * Posted through runOnMain so it can be called from image or SDK callbacks on any thread.
     */
    public void setAdMarkVisible() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (adMarkView != null) {
                    adMarkView.setVisibility(View.VISIBLE);
                    // Raises the badge above views added to the parent after it.
                    adMarkView.bringToFront();
                }
            }
        });
    }

    public void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, so main-thread callers see the effect
        // before runOnMain returns. From other threads it runs later through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 其他渠道广告对象的统一操作
     */
    public interface AdInterface {
        /**
         * Implemented for channels served outside this class, so that showing and destroying their
         * ads goes through one interface.
         */
        void showAd();

        void destroyAd();
    }

    /**
     * The tag is opaque to this class and is only stored for the media.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
