/*
 * A native ad: loading follows the base channel chain, and createView hands every bean straight to
 * onDataLoadSuccess without building any views. The media does its own layout.
 */
package com.dranero.sspsdk.ads;

import android.content.Context;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.List;

/**
 * 原生广告：只取素材，交给媒体自己展示（展示、点击时媒体调用素材的 dealViewShow / dealClick）。
 */
public class SdkNativeAd extends BasicAd {

    /**
     * The listener is set here rather than through setAdListener, and no container is used.
     */
    public SdkNativeAd(Context context, String adId, AdListener adListener) {
        super(context, adId, null, AdType.AD_TYPE_NATIVE);
        this.adListener = adListener;
    }

    @Override
    public void createView(List<AdNativeInfoBean> nativeInfoBeans) {
        // All beans are passed on, not just the first, and none is checked for missing images.
        if (adListener != null) {
            adListener.onDataLoadSuccess(nativeInfoBeans);
        }
    }
}
