/*
 * Empty implementation of EAdNativeExpressMediaListener for the video side of native express ads:
 * init, loading, ready with its duration, start, pause, complete, error, and the video page
 * opening and closing. Every method is a no-op, so a subclass overrides just the video events it
 * needs.
 */
package com.dranero.mcn.listener;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressMediaListener;

public class AbsEAdNativeExpressMediaListener implements EAdNativeExpressMediaListener {
    @Override
    public void onVideoInit(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoLoading(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoReady(EAdNativeExpressView ad, long videoDuration) {

    }

    @Override
    public void onVideoStart(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoPause(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoComplete(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoError(EAdNativeExpressView ad, EAdError error) {

    }

    @Override
    public void onVideoPageOpen(EAdNativeExpressView ad) {

    }

    @Override
    public void onVideoPageClose(EAdNativeExpressView ad) {

    }
}
