/*
 * Reports video playback for a feed ad view: init, loading, and ready (with the video duration),
 * then start, pause, and completion or error, plus the video page opening and closing. Every call
 * names the view it concerns.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

/**
 * 信息流视频广告的播放回调
 */
public interface EAdNativeExpressMediaListener {

    void onVideoInit(EAdNativeExpressView ad);

    void onVideoLoading(EAdNativeExpressView ad);

    void onVideoReady(EAdNativeExpressView ad, long videoDuration);

    void onVideoStart(EAdNativeExpressView ad);

    void onVideoPause(EAdNativeExpressView ad);

    void onVideoComplete(EAdNativeExpressView ad);

    void onVideoError(EAdNativeExpressView ad, EAdError error);

    void onVideoPageOpen(EAdNativeExpressView ad);

    void onVideoPageClose(EAdNativeExpressView ad);
}
