/*
 * Reports the lifecycle of template feed ads. One load yields a list of EAdNativeExpressView, and
 * each view then reports its own render result, exposure, click, close and overlay events. onNoAD
 * carries an EAdError when nothing loads.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

import java.util.List;

/**
 * 信息流（模板）广告回调
 */
public interface EAdNativeExpressListener {

    void onADLoaded(List<EAdNativeExpressView> list);

    void onRenderFail(EAdNativeExpressView ad);

    void onRenderSuccess(EAdNativeExpressView ad);

    void onADExposure(EAdNativeExpressView ad);

    void onADClicked(EAdNativeExpressView ad);

    void onADClosed(EAdNativeExpressView ad);

    void onADLeftApplication(EAdNativeExpressView ad);

    void onADOpenOverlay(EAdNativeExpressView ad);

    void onADCloseOverlay(EAdNativeExpressView ad);

    void onNoAD(EAdError error);
}
