/* Stand-in for the ByteDance Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): a loaded reward video. showRewardVideoAd covers the
 * activity with a grey "AD" placeholder and, step by step on the main looper, reports show, video
 * complete and the reward verified with the slot's reward name and amount, then removes it and
 * reports close. A tap on the placeholder before it closes reports a bar click. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The download listener is dropped here, whereas Pangle reports app-install ad downloads
     * through it.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showRewardVideoAd(final Activity activity) {
        final TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // The placeholder is added over this activity's own content, whereas Pangle opens
                // its own full-screen player.
                activity.addContentView(ad, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward is always verified here, and onSkippedVideo and onVideoError are
                    // never called, unlike in Pangle.
                    listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ad.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
