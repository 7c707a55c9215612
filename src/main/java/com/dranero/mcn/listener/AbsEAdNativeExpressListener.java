/*
 * Empty implementation of EAdNativeExpressListener covering load, render success and failure,
 * exposure, click, close, leaving the application, overlay open and close, and the no-ad error.
 * Each method does nothing, so callers can pass an anonymous subclass that overrides only the
 * events it cares about, and every other event is ignored.
 */
package com.dranero.mcn.listener;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;

import java.util.List;

public class AbsEAdNativeExpressListener implements EAdNativeExpressListener {
    @Override
    public void onADLoaded(List<EAdNativeExpressView> list) {

    }

    @Override
    public void onRenderFail(EAdNativeExpressView ad) {

    }

    @Override
    public void onRenderSuccess(EAdNativeExpressView ad) {

    }

    @Override
    public void onADExposure(EAdNativeExpressView ad) {

    }

    @Override
    public void onADClicked(EAdNativeExpressView ad) {

    }

    @Override
    public void onADClosed(EAdNativeExpressView ad) {

    }

    @Override
    public void onADLeftApplication(EAdNativeExpressView ad) {

    }

    @Override
    public void onADOpenOverlay(EAdNativeExpressView ad) {

    }

    @Override
    public void onADCloseOverlay(EAdNativeExpressView ad) {

    }

    @Override
    public void onNoAD(EAdError error) {

    }
}
