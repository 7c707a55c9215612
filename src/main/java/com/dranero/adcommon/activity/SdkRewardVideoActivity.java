/*
 * Full-screen player for a rewarded video. It takes its material from the intent and its callback
 * from the static J, and builds its layout in code. Playback start, completion, error and close
 * each report to the listener at most once. Completion grants the reward and stops the countdown.
 * Lifecycle methods pause, resume and tear down playback, and clear J only when it still belongs
 * to this instance.
 */
package com.dranero.adcommon.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.RewardAdListener;

import b.b.a.c.LogUtil;

/**
 * 自有投放的激励视频播放页。素材从 Intent 的 "videoInfo" 取，回调给静态的 J
 * （启动前由 SdkRewardVideoAd 设置）。播完发奖励；播完之前关闭没有奖励。
 */
public class SdkRewardVideoActivity extends Activity {

    /**
     * Passed as a string tag to LogUtil.
     */
    private static final String TAG = "SdkRewardVideoActivity";

    /** 本次播放的回调 */
    public static RewardAdListener J;

    /**
     * A copy of J taken in onCreate, so this screen keeps reporting to its own listener even if J
     * is reassigned later.
     */
    public RewardAdListener listener;
    public AdNativeInfoBean videoInfo;
    public VideoView videoView;
    public TextView tvCountDown;
    public TextView tvClose;
    /**
     * Set on the first onPrepared. It keeps the show event to a single report if preparation
     * happens again, and it lets onResume know playback has started before.
     */
    public boolean isShowReported = false;
    /**
     * Set once the video completes. It stops the countdown loop, blocks a second reward and keeps
     * onResume from restarting playback.
     */
    public boolean isRewarded = false;
    /**
     * Keeps onAdClose to one report when both the close button and Back are used.
     */
    public boolean isCloseReported = false;
    /**
     * Bound to the main looper, so the countdown runnable can touch views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Recomputes the remaining whole seconds every second. For example, duration 15000 ms at
     * position 3200 ms gives 11800 / 1000 = 11, shown as "11秒后获得奖励". Integer division truncates,
     * so 0.9 s left shows 0.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (videoView == null || isRewarded) {
                return;
            }
            int left = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            // Clamps negative values, so the label never shows a negative countdown.
            if (left < 0) {
                left = 0;
            }
            tvCountDown.setText(left + "秒后获得奖励");
            // Reposts itself. onVideoFinish, the error listener and onDestroy remove it, and the
            // isRewarded check above ends it too.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // J is read once, here. It must be set before the activity starts, or no callbacks are
        // delivered.
        listener = J;
        videoInfo = (AdNativeInfoBean) getIntent().getSerializableExtra("videoInfo");
        // Missing material ends the screen before any view exists, so videoView stays null. The
        // lifecycle methods below check for that.
        if (videoInfo == null) {
            if (listener != null) {
                listener.onAdError(101, "视频素材为空");
            }
            finish();
            return;
        }
        videoInfo.setContext(this);
        // Must run before the listeners are attached, because createContentView is what assigns
        // videoView.
        setContentView(createContentView());
        // Uses the cached local copy when its path is non-blank, and the remote video URL
        // otherwise.
        String url = !StringUtils.isEmpty(videoInfo.getCacheVideoUrl()) ? videoInfo.getCacheVideoUrl() : videoInfo.getAdVideoUrl();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the video is prepared, without waiting for user
                // input.
                videoView.start();
                if (!isShowReported) {
                    isShowReported = true;
                    if (listener != null) {
                        listener.onAdViewShow(ChannelType.EMAR_CHANNEL_TYPE.getPlatformCode());
                    }
                    // Reports the show to the ad bean with the video view as the shown view, once
                    // per screen.
                    videoInfo.dealViewShow(videoView);
                }
                handler.post(countDown);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Normal completion is the only path that grants the reward.
                onVideoFinish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The error is reported with MediaPlayer's "what" code and the countdown is
                // hidden. Returning true tells MediaPlayer the error is handled, so the completion
                // listener is not called and no reward is granted. VideoView also does not show
                // its own error dialog.
                LogUtil.d(TAG, "视频播放失败 what=" + what + " extra=" + extra);
                handler.removeCallbacks(countDown);
                if (listener != null) {
                    listener.onAdError(what, "视频播放失败");
                }
                tvCountDown.setVisibility(View.GONE);
                return true;
            }
        });
        // Setting the URI starts asynchronous preparation, which ends in the onPrepared or onError
        // listener above. A null url becomes an empty Uri.
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
    }

    /**
     * Builds a FrameLayout layout: the video centered, the countdown top-left, the close button
     * top-right and a clickable title and description panel at the bottom.
     */
    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(this);
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, videoLp);

        // The base spacing unit is 8 dp, converted to px. All margins and paddings below are
        // multiples of it.
        int padding = ScreenUtil.dip2px(this, 8);
        tvCountDown = new TextView(this);
        tvCountDown.setTextColor(Color.WHITE);
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // ARGB color with alpha 0x7F, a half-transparent black, so the label stays readable over
        // video.
        tvCountDown.setBackgroundColor(0x7F000000);
        tvCountDown.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // Left margin 2 units and top margin 3 units, mirrored on the right for the close button.
        countLp.setMargins(padding * 2, padding * 3, 0, 0);
        root.addView(tvCountDown, countLp);

        tvClose = new TextView(this);
        tvClose.setText("关闭");
        tvClose.setTextColor(Color.WHITE);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvClose.setBackgroundColor(0x7F000000);
        tvClose.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        closeLp.setMargins(0, padding * 3, padding * 2, 0);
        // Close is available at any time. Closing before completion finishes the screen without a
        // reward.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        root.addView(tvClose, closeLp);

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setBackgroundColor(0xB0000000);
        bottom.setPadding(padding * 2, padding, padding * 2, padding);
        TextView tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setText(videoInfo.getAdTitle());
        bottom.addView(tvTitle);
        TextView tvDesc = new TextView(this);
        tvDesc.setTextColor(0xFFCCCCCC);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvDesc.setText(videoInfo.getAdDescription());
        bottom.addView(tvDesc);
        TextView tvMark = new TextView(this);
        tvMark.setTextColor(0xFFCCCCCC);
        tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvMark.setText("广告");
        bottom.addView(tvMark);
        // The whole bottom panel is the click target. The listener hears of the click first, then
        // the ad bean handles it with the clicked view.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdViewClick();
                }
                videoInfo.dealClick(v);
            }
        });
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(bottom, bottomLp);
        return root;
    }

    /**
     * 播放完成：发奖励
     */
    private void onVideoFinish() {
        // The countdown is removed first, so the runnable cannot overwrite the "已获得奖励" text with a
        // second count.
        handler.removeCallbacks(countDown);
        // Guards against a repeat completion callback granting the reward twice.
        if (isRewarded) {
            return;
        }
        isRewarded = true;
        tvCountDown.setText("已获得奖励");
        if (listener != null) {
            // Arguments as passed: verified true, amount 1 and the reward name.
            listener.onRewardVerify(true, 1, "激励视频");
        }
    }

    private void closeAd() {
        // The close is reported at most once, but finish() still runs on every call.
        if (!isCloseReported) {
            isCloseReported = true;
            if (listener != null) {
                listener.onAdClose();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same close path, so leaving this way also reports onAdClose.
        closeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground, so audio stops while hidden.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only after the first successful prepare and before the reward. An unprepared
        // video is not started early, and a finished one does not replay.
        if (videoView != null && isShowReported && !isRewarded) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and playback, so nothing posts to or plays on a destroyed screen.
        handler.removeCallbacks(countDown);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // J is cleared only if it still points to this screen's listener, so a newer launch that
        // already replaced J keeps its callback.
        if (J == listener) {
            J = null;
        }
    }
}
