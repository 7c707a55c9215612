/* Stand-in for the ByteDance Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): one express (template) ad, e.g. a draw-feed video.
 * render() reports, on the main looper, render success with a grey "AD" placeholder view and its
 * show; a set video listener then hears load, start and complete. A tap reports a click. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView adView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    /**
     * This class has a public constructor, whereas in Pangle express ads are interface instances
     * handed out by TTAdNative's load calls.
     */
    public TTNativeExpressAd(Context context) {
        adView = new TextView(context);
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, 0);
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (interactionListener != null) {
                    // Width and height are always 0 here, whereas Pangle passes the rendered size.
                    interactionListener.onRenderSuccess(adView, 0f, 0f);
                    interactionListener.onAdShow(adView, 0);
                }
                if (videoAdListener != null) {
                    videoAdListener.onVideoLoad();
                    videoAdListener.onVideoAdStartPlay();
                    videoAdListener.onVideoAdComplete();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
