/*
 * Holds one native ad's material in a form shared by all channels, and hands display and click
 * handling to the EmarNativeInfoDataImp it owns. Text, image and video fields are plain bean data.
 * dealViewShow records the view and forwards exposure, and dealClick forwards the click. The bean
 * is Serializable, so it can be passed whole, but its transient fields (the Baidu NativeResponse,
 * show view and context) come back null. setContext therefore has to be called again after
 * deserialization.
 */
package com.dranero.sspsdk.bean;

import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告素材（各渠道统一成这一种）。可以放进 Intent：Context、View 和渠道对象都不序列化。
 */
public class AdNativeInfoBean implements AdNativeAdInfoImp, Serializable {

    public String adTitle;
    public String adDescription;
    public String adImageUrl;
    /** 多图素材（三图版式） */
    public List<String> adImageList = new ArrayList<>();
    public String adIconUrl;
    public String adVideoUrl;
    /** 视频缓存代理地址，播放用它 */
    public String cacheVideoUrl;
    /** 视频时长，秒 */
    public int videoDuration;
    /** 渠道 logo 资源 */
    public int adLogo;
    /**
     * Created together with the bean and serialized with it; setContext keeps its context the same
     * as this bean's.
     */
    public EmarNativeInfoDataImp emarNativeInfoDataImp = new EmarNativeInfoDataImp();
    public transient NativeResponse nativeResponse;
    public transient View showView;
    public transient Context context;

    @Override
    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public List<String> getAdImageList() {
        return adImageList;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    @Override
    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public String getCacheVideoUrl() {
        return cacheVideoUrl;
    }

    public void setCacheVideoUrl(String cacheVideoUrl) {
        this.cacheVideoUrl = cacheVideoUrl;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public int getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(int adLogo) {
        this.adLogo = adLogo;
    }

    public EmarNativeInfoDataImp getEmarNativeInfoDataImp() {
        return emarNativeInfoDataImp;
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setShowView(View showView) {
        this.showView = showView;
    }

    public void setContext(Context context) {
        this.context = context;
        emarNativeInfoDataImp.setContext(context);
    }

    /**
     * 素材已展示在 view 上：记下 view 并上报展示（只报一次）
     */
    public void dealViewShow(View view) {
        // A null view keeps the previously stored one, which is what lets the no-argument overload
        // work after a show.
        if (view != null) {
            showView = view;
        }
        // Exposure is always forwarded from here; the once-only rule is kept in
        // EmarNativeInfoDataImp.
        emarNativeInfoDataImp.onExposure();
    }

    /**
     * 用上次记下的展示 view 上报展示
     */
    public void dealViewShow() {
        dealViewShow(showView);
    }

    @Override
    public void dealClick(View view) {
        // Every click is forwarded, with no dedupe at this level.
        emarNativeInfoDataImp.onClick(view);
    }
}
