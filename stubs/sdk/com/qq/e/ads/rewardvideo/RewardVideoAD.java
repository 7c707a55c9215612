/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): reward video. loadAD reports loaded, then cached, on the
 * main looper. showAD covers the activity with a grey "AD" placeholder and, step by step on the main
 * looper, reports show and exposure, video complete and reward, then removes it and reports close.
 * A tap on the placeholder before it closes reports a click. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Always reports a load, so onError is never called, unlike the SDK, which requests the video
     * over the network and reports a failed request through onError.
     */
    public void loadAD() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * The SDK plays the video in its own full-screen page and closes only when the user dismisses
     * it; here the placeholder is laid over the activity and closes by itself right after the
     * reward.
     */
    public void showAD() {
        shown = true;
        final TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    ((Activity) context).addContentView(ad, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onADShow();
                listener.onADExpose();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ad.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                listener.onADClose();
            }
        });
    }
}
