/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): banner view. loadAD shows a grey "AD" placeholder on the
 * main looper and reports receive and exposure; a tap reports a click, the corner "×" a close. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Refresh interval in seconds; the placeholder never changes, so nothing is refreshed. */
    public void setRefresh(int seconds) {
    }

    /**
     * Never calls onNoAD and needs no network, unlike the SDK, which requests an ad over the
     * network and reports a failed or empty request through onNoAD.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("AD");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.LTGRAY);
                ad.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed();
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
