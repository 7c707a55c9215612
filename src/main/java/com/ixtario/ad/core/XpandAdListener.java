/*
 * Host-side callbacks for one ad. They cover failure and load, four overloads that hand over
 * assets as single items or as lists, and then click, close and display events.
 */
package com.ixtario.ad.core;

import java.util.List;

/**
 * 广告加载与展示回调，在主线程调用
 */
public interface XpandAdListener {

    void onAdFailed(XPandErr err);

    /**
     * 加载成功，随后依次回调四个 onAdViewBind
     */
    void onADLoaded(XPandAdData adData);

    void onAdViewBind(MaterialUrl image, ContentUrl description);

    void onAdViewBind(MaterialUrl image, List<ContentUrl> contents);

    void onAdViewBind(List<MaterialUrl> materials, ContentUrl description);

    void onAdViewBind(List<MaterialUrl> materials, List<ContentUrl> contents);

    void onAdClicked();

    /**
     * @return true 表示接入方已自行处理关闭；false 时 SDK 重置广告视图
     */
    boolean onAdClosed();

    void onAdDisplay();
}
