/*
 * Common contract for native ad material that a carousel view reads, exposing the image URL,
 * description, logo and click handling.
 */
package com.dranero.adcommon.ads.adbean;

import android.view.View;

/**
 * 原生广告素材的公共接口（轮播控件按它取素材、处理点击）
 */
public interface AdNativeAdInfoImp {

    String getAdImageUrl();

    String getAdDescription();

    int getAdLogo();

    void dealClick(View view);
}
