/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): one "express 2.0" native ad. render() renders it: on the
 * main looper the listener hears render success, then exposure. The ad view is a
 * grey "AD" placeholder; a tap reports a click, the corner "×" a close. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADData2 {
    private final FrameLayout adView;
    private AdEventListener listener;
    private boolean destroyed;

    public NativeExpressADData2(Context context) {
        adView = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        adView.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public View getAdView() {
        return adView;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    /**
     * The listener always hears onRenderSuccess here and never onRenderFail, unlike the SDK, whose
     * rendering can fail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onRenderSuccess();
                    listener.onExposed();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
