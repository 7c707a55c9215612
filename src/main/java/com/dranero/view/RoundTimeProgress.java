/*
 * Drives a ring that fills over a set number of seconds while the reader turns pages, and stores
 * the progress in SharedPreferences under a key made from user id and type so it resumes after
 * stops. onReaderTimer takes the round data and sets the lap length; scroll animates from the
 * stored value to MAX; stop and cancel interrupt the animation and store the value. When a lap
 * ends at MAX without being cancelled, waitReward blocks scroll and the listener is told; onReward
 * clears the flag, restarts the lap from zero through onReaderTimer and shows the reward briefly
 * before the limit tip returns.
 */
package com.dranero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.mcn.view.news.RoundProgressBar;
import com.dranero.util.ValueAnimatorUtils;

/**
 * 小说阅读页的奖励圆环：翻页时 scroll() 让圆环继续转，停止阅读时 stop() 暂停；
 * 转满一圈通知 OnProgressStatusListener.progressComplete，由页面去领取奖励，
 * 奖励回来后 onReward 显示 "+金币" 并开始下一圈。进度按用户、类型保存。
 */
public class RoundTimeProgress extends FrameLayout {
    /**
     * Progress units in one full lap, used both as the ring's max and as the end value of the
     * animation.
     */
    public static final int MAX = 360;

    public RoundProgressBar mProgress;
    public TextView tv_reward;
    public ValueAnimator animator;
    public SharedPreferences sp;
    public OnProgressStatusListener onProgressStatusListener;
    public RoundTimeData roundTimeData;
    public int userId;
    public int mType = 2;
    /**
     * Follows the animated value; saveProgress writes it, and scroll reloads it from storage
     * before each start.
     */
    public int mCurProgress;
    //一圈的秒数
    public int time = 30;
    //是否正在等待奖励结果（转满一圈后到 onReward 之前不再转）
    public boolean waitReward;

    public RoundTimeProgress(Context context) {
        this(context, null);
    }

    public RoundTimeProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTimeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All instances share one preferences file, so two rings with the same user and type share
        // their progress.
        sp = context.getSharedPreferences("RoundTimeProgress", Context.MODE_PRIVATE);
        mProgress = new RoundProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_reward = new TextView(context);
        tv_reward.setTextColor(Color.parseColor("#FC2A41"));
        tv_reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_reward.setGravity(Gravity.CENTER);
        // Added after the ring, so the label draws on top of it.
        addView(tv_reward, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUserId(int userId) {
        // Part of the storage key, so changing it switches to a different saved progress.
        this.userId = userId;
    }

    public void setOnProgressStatusListener(OnProgressStatusListener onProgressStatusListener) {
        this.onProgressStatusListener = onProgressStatusListener;
    }

    /**
     * 计时数据
     *
     * @param type  类型
     * @param data  null 表示没有数据，隐藏圆环
     * @param reset true 从 0 开始新的一圈
     */
    public void onReaderTimer(int type, RoundTimeData data, boolean reset) {
        this.mType = type;
        this.roundTimeData = data;
        // Any new data clears waitReward, including data that arrives while a reward is pending.
        this.waitReward = false;
        if (data == null) {
            // stop stores the partial lap before the ring is hidden.
            stop();
            setVisibility(GONE);
            return;
        }
        setVisibility(data.getStatus() == 1 ? VISIBLE : GONE);
        // The lap length is pieces times seconds per piece, each at least 1: 6 pieces of 5 s give
        // 30 s, while 0 and 0 give 1 s. Without reset, a running animation keeps its old duration
        // and the new length applies from the next scroll.
        time = Math.max(1, data.getPiece()) * Math.max(1, data.getPieceSecond());
        if (reset) {
            // The cancelled animator's end listener stores the old mCurProgress first, and the 0
            // written below then overwrites it.
            cancel();
            mCurProgress = 0;
            saveProgress();
            mProgress.setMax(MAX);
            mProgress.setProgress(0);
        }
        showTip();
    }

    /**
     * 领取奖励的结果，null 表示领取失败
     */
    public void onReward(RoundTimeData data) {
        waitReward = false;
        if (data == null) {
            return;
        }
        int reward = 0;
        // A null or non-numeric rewardCount leaves reward at 0, so no label appears, but the ring
        // still resets.
        try {
            reward = Integer.parseInt(data.getRewardCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reset runs before the "+N" text is set, because onReaderTimer calls showTip, which
        // would otherwise overwrite that text.
        onReaderTimer(data.getType(), data, true);
        if (reward > 0) {
            tv_reward.setText("+" + reward);
            // After 1.5 s the label goes back to the limit tip or to empty.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTip();
                }
            }, 1500);
        }
    }

    private void showTip() {
        // Text appears only when tipStatus is 1; progressState -1 gives the daily limit text, 0
        // the chapter limit text, and anything else clears the label.
        if (roundTimeData == null) {
            tv_reward.setText("");
        } else if (roundTimeData.getProgressState() == -1 && roundTimeData.getTipStatus() == 1) {
            tv_reward.setText("今日上限");
        } else if (roundTimeData.getProgressState() == 0 && roundTimeData.getTipStatus() == 1) {
            tv_reward.setText("本章上限");
        } else {
            tv_reward.setText("");
        }
    }

    /**
     * 是否可以转动：有数据、可显示、进度状态为 1
     */
    private boolean enableScroll() {
        return roundTimeData != null && roundTimeData.getStatus() == 1 && roundTimeData.getProgressState() == 1;
    }

    /**
     * 阅读中（翻页），让圆环转动
     */
    public void scroll() {
        // A pending reward or disabled data blocks scrolling, and calls made while the animation
        // runs are ignored, so frequent page turns neither restart nor speed up the lap.
        if (!enableScroll() || waitReward) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Reads from storage instead of mCurProgress so the lap resumes where stop saved it; a
        // stored full lap starts over at 0.
        mCurProgress = sp.getInt(key(), 0);
        if (mCurProgress >= MAX) {
            mCurProgress = 0;
        }
        // Only the remaining share of the lap is animated: with time 30 and a stored 90, (360 −
        // 90) / 360 × 30 × 1000 = 22500 ms.
        long duration = (long) ((float) (MAX - mCurProgress) / MAX * time * 1000);
        animator = ValueAnimator.ofInt(mCurProgress, MAX);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurProgress = (int) animation.getAnimatedValue();
                mProgress.setMax(MAX);
                mProgress.setProgress(mCurProgress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept for each animator, because onAnimationEnd also fires after a cancel and must
            // not count that as a finished lap.
            public boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stores on every end, cancelled or not; a finished lap stores 360, which the next
                // scroll turns back into 0.
                saveProgress();
                if (!canceled && mCurProgress >= MAX) {
                    //转满一圈，等待奖励
                    waitReward = true;
                    if (onProgressStatusListener != null) {
                        // The listener receives the current type.
                        onProgressStatusListener.progressComplete(mType);
                    }
                }
            }
        });
        ValueAnimatorUtils.resetDurationScale();
        animator.start();
    }

    /**
     * 暂停转动，保存进度
     */
    public void stop() {
        cancel();
        saveProgress();
    }

    private void cancel() {
        // If the animator was running, cancel runs the end listener at once, which stores
        // mCurProgress; the update listeners are then dropped and the field is nulled so the next
        // scroll builds a new animator.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    public void destroy() {
        // Stores the progress and releases the listener.
        stop();
        onProgressStatusListener = null;
    }

    private String key() {
        // User 12 with type 2 gives "RoundTime12_2".
        return "RoundTime" + userId + "_" + mType;
    }

    private void saveProgress() {
        // apply updates the in-memory preferences at once, so the next getInt in scroll already
        // sees this value.
        sp.edit().putInt(key(), mCurProgress).apply();
    }

    public interface OnProgressStatusListener {
        /**
         * 转满一圈
         */
        void progressComplete(int num);
    }
}
