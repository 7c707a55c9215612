/*
 * Holds one draw-style express ad from the TTNativeExpressAd SDK, along with its request id,
 * source ad id, display view and a listener, and passes the SDK's video playback events on to that
 * listener. setAd installs the SDK video listener once. Each callback reads the drawAdListener
 * field at the moment it fires, so a listener set after setAd still receives events, and clearing
 * it silences them. onAdShow and onAdClick are declared for subclasses but are not called from
 * this class.
 */
package com.dranero.sspsdk.ads.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawExpressAd {
    public TTNativeExpressAd ad;
    public String requestId;
    public String sourceAdId;
    public View drawView;
    public DrawAdListener drawAdListener;

    public DrawExpressAd() {
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Only the SDK ad is released; the view, ids and listener references stay in place.
        if (ad != null) {
            ad.destroy();
        }
    }

    public DrawAdListener getDrawAdListener() {
        return drawAdListener;
    }

    public View getDrawView() {
        return drawView;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSourceAdId() {
        return sourceAdId;
    }


    /**
     * The ad is dereferenced immediately to register the video listener, so a null argument throws
     * NullPointerException.
     */
    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoLoad(DrawExpressAd.this);
                }
            }

            @Override
            public void onVideoError(int i, int i1) {
                // The SDK's two error integers are discarded; the listener receives only this
                // wrapper.
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoLoadError(DrawExpressAd.this);
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoStartPlay(DrawExpressAd.this);
                }
            }

            @Override
            public void onVideoAdPaused() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoPaused(DrawExpressAd.this);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoContinue(DrawExpressAd.this);
                }
            }

            @Override
            public void onVideoAdComplete() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoComplete(DrawExpressAd.this);
                }
            }

            // Playback progress is not forwarded to the listener.
            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onClickRetry() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoRetry(DrawExpressAd.this);
                }
            }
        });
    }

    public void setDrawAdListener(DrawAdListener drawAdListener) {
        this.drawAdListener = drawAdListener;
    }

    public void setDrawView(View drawView) {
        this.drawView = drawView;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSourceAdId(String sourceAdId) {
        this.sourceAdId = sourceAdId;
    }

    /**
     * Subclasses must implement show and click, while every video hook defaults to a no-op, so
     * only the needed ones have to be overridden.
     */
    public abstract static class DrawAdListener {


        public abstract void onAdShow(DrawExpressAd ad);

        public abstract void onAdClick(DrawExpressAd ad);

        public void onAdVideoLoad(DrawExpressAd ad) {

        }

        public void onAdVideoLoadError(DrawExpressAd ad) {

        }

        public void onAdVideoStartPlay(DrawExpressAd ad) {

        }

        public void onAdVideoPaused(DrawExpressAd ad) {

        }

        public void onAdVideoContinue(DrawExpressAd ad) {

        }

        public void onAdVideoComplete(DrawExpressAd ad) {

        }

        public void onAdVideoRetry(DrawExpressAd ad) {

        }
    }
}
