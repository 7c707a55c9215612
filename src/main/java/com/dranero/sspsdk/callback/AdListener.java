/*
 * Receives the result of an ad load, either the loaded native ad beans or a failure code and
 * message, and then the view's click, show and close events.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

/**
 * 开屏、banner、插屏、原生等广告的回调
 */
public interface AdListener {

    void onDataLoadSuccess(List<AdNativeInfoBean> adNativeInfoBeanList);

    void onDataLoadAdFailed(int code, String msg);

    void onAdViewClick();

    void onAdViewShow();

    void onAdClose();
}
