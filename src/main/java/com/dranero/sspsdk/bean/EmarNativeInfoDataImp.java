/*
 * Carries the report and landing data for one self-served material and performs its side effects.
 * onExposure reports a show once, while onClick reports every click and then opens landingUrl with
 * a view intent. Both reports go through SdkManager and only happen once setReportInfo has set
 * adPlaceId.
 */
package com.dranero.sspsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.sdk.SdkManager;

import java.io.Serializable;

import b.b.a.c.LogUtil;

/**
 * 自有投放（DSP）素材的投放数据：落地页，以及展示/点击上报用的广告位和渠道信息。
 * 没有广告位信息（其他渠道的原生素材）时不上报。
 */
public class EmarNativeInfoDataImp implements Serializable {

    private static final String TAG = "EmarNativeInfoDataImp";

    /** 媒体广告位id */
    public String adPlaceId;
    /** 渠道名 */
    public String channelName;
    /** 渠道广告位id */
    public String placeId;
    /** 点击后打开的地址 */
    public String landingUrl;
    /**
     * Set on the first onExposure even when nothing is reported, so later calls never report.
     */
    public boolean exposed = false;
    public transient Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setReportInfo(String adPlaceId, String channelName, String placeId) {
        this.adPlaceId = adPlaceId;
        this.channelName = channelName;
        this.placeId = placeId;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * 展示只上报一次
     */
    public void onExposure() {
        if (exposed) {
            return;
        }
        exposed = true;
        // A material without report info skips the report but is still marked as exposed.
        if (adPlaceId != null) {
            SdkManager.getInstance().reportStatus(adPlaceId, channelName, placeId, 8, "onAdShow", "");
        }
    }

    public void onClick(View view) {
        if (adPlaceId != null) {
            SdkManager.getInstance().reportStatus(adPlaceId, channelName, placeId, 9, "onAdClick", "");
        }
        // The click is reported before the landing check, so it counts even when there is no
        // landing page.
        if (StringUtils.isEmpty(landingUrl)) {
            return;
        }
        // Prefers the stored context, then the clicked view's. context is transient, so after
        // deserialization only the view can supply one.
        Context ctx = context != null ? context : (view != null ? view.getContext() : null);
        if (ctx == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
            // An activity started from a context that is not an Activity needs the new-task flag.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d(TAG, "打开落地页失败 url=" + landingUrl + " e=" + e);
        }
    }
}
