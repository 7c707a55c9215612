/*
 * A ring-shaped timer that fills over one lap while the user reads or watches, and claims a reward
 * from the server at each full lap. loadDataInfo4net is the only server path: percentage 0 fetches
 * state and reports it through onInitComplete, and percentage 1 claims a lap's reward. setUiState
 * turns either reply into visibility, a reward display and possibly the next lap. scroll and
 * setCurrentState decide when start runs the ValueAnimator. pause cancels it and saves progress
 * per user and type, and the animator's end listener closes the loop by requesting the reward.
 * rewarding blocks new laps while a claim is pending.
 */
package com.dranero.mcn.view.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.ReadTimeModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.util.BaseConstants;
import com.dranero.util.ValueAnimatorUtils;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

/**
 * 资讯 / 视频详情页的阅读计时圆环（与小视频的 LittleVideoProgressView 同一套接口）：
 * <ul>
 * <li>loadInitialState(type) 向 /home/data/v1/user/read/payrollV1 取状态（percentage 0），回调 OnInitListener.onInitComplete；</li>
 * <li>资讯（type 0）：每次 scroll() 让圆环转动，一段时间（pieceSecond 秒）没有滑动就停下并回调 stop(…, true) 提示继续滑动；</li>
 * <li>视频（type 1）：setCurrentState(3) 播放中才转动，其它状态停下；</li>
 * <li>转满一圈（piece × pieceSecond 秒）后以 percentage 1 领取奖励，有金币时显示 "+N" 并回调 OnDoubleListener.onDouble，
 * 有其它奖励时回调 OnInitListener.showTemplate，然后开始下一圈。</li>
 * </ul>
 * 进度按用户与类型保存在 "ReaderTimer" 里，离开页面后回来接着转。视图在代码里搭建。
 */
public class ReaderTimerCtrl extends FrameLayout implements View.OnClickListener {
    /**
     * This is the number of progress units per lap. The ring's max is set to the same value, so
     * animator values map straight onto it.
     */
    public static final int MAX = 360;
    //视频播放中
    public static final int STATE_PLAYING = 3;

    public Context mCtx;
    public SharedPreferences sp;
    public RoundProgressBar mProgress;
    public TextView reader_center_txt;
    public TextView tv_content;
    public TextView tv_touch_hint;
    public GoldenEgg goldenEgg;
    public ValueAnimator animator;
    /**
     * Bound to the main looper, so the idle stop and the reward text reset run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public OnDoubleListener onDoubleListener;
    public OnInitListener onInitListener;

    public ReadTimerVo readTimerVo;
    //0 资讯 1 视频
    public int mType;
    public String sClassName;
    public String newsId, typeId;
    public String referer, source;
    public int mCurProgress;
    //一圈的秒数
    public int time = 30;
    //视频播放状态
    public int currentState;
    //领奖中（转满一圈到奖励返回之间）
    public boolean rewarding;
    //正在显示奖励
    public boolean showingReward;
    public boolean destroyed;

    /**
     * These hold the last touch-down position, pressure and size recorded in
     * onInterceptTouchEvent. They are sent with the click event for the ring.
     */
    public int clickx, clicky;
    public float pressure, clickSize;

    /**
     * 资讯：滑动后多久没有再滑动就停下
     */
    public Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs only for news pages, because scroll reposts it after each scroll. It
            // therefore fires once pieceSecond seconds pass without a new scroll, stops the ring
            // and asks the page for the keep-scrolling hint.
            pause();
            if (onInitListener != null) {
                onInitListener.stop(mCurProgress, true);
            }
        }
    };

    public ReaderTimerCtrl(Context context) {
        this(context, null);
    }

    public ReaderTimerCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTimerCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCtx = context;
        // One preferences file serves all users and both types; key() keeps their progress apart.
        sp = context.getSharedPreferences("ReaderTimer", Context.MODE_PRIVATE);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        FrameLayout ring = new FrameLayout(context);
        column.addView(ring, new LinearLayout.LayoutParams((int) (52 * density), (int) (52 * density)));
        // Only the ring is clickable, and it opens the reward rules page.
        ring.setOnClickListener(this);
        GradientDrawable ringBg = new GradientDrawable();
        ringBg.setShape(GradientDrawable.OVAL);
        ringBg.setColor(Color.parseColor("#99000000"));
        ring.setBackground(ringBg);

        mProgress = new RoundProgressBar(context);
        mProgress.setMax(MAX);
        ring.addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        reader_center_txt = new TextView(context);
        reader_center_txt.setGravity(Gravity.CENTER);
        reader_center_txt.setTextColor(Color.parseColor("#FFD54F"));
        reader_center_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        reader_center_txt.setText("金币");
        ring.addView(reader_center_txt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_content = createTip(context, density);
        column.addView(tv_content, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_touch_hint = createTip(context, density);
        column.addView(tv_touch_hint, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The view stays hidden until a reply with status 1 reaches setUiState.
        setVisibility(GONE);
    }

    /**
     * Both tips share this style and start hidden. The padding is 4dp top and bottom and 8dp left
     * and right. tv_content carries the limit text, and tv_touch_hint carries the keep-going
     * prompt.
     */
    private TextView createTip(Context context, float density) {
        TextView tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int p = (int) (4 * density);
        tip.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(10 * density);
        tip.setBackground(bg);
        tip.setVisibility(GONE);
        return tip;
    }

    //--------------------------------------------  设置  --------------------------------------------

    public ReaderTimerCtrl setClassName(String className) {
        this.sClassName = className;
        return this;
    }

    public void setArticleInfo(String newsId, String typeId) {
        this.newsId = newsId;
        this.typeId = typeId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGoldenEgg(GoldenEgg goldenEgg) {
        this.goldenEgg = goldenEgg;
    }

    public void setOnDoubleListener(OnDoubleListener onDoubleListener) {
        this.onDoubleListener = onDoubleListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    //--------------------------------------------  状态  --------------------------------------------

    /**
     * 服务器返回 status 为 1 才显示
     */
    private boolean isCanShow() {
        // readTimerVo is null before the first reply and after a failed fetch, so the timer shows
        // nothing then.
        return readTimerVo != null && readTimerVo.getStatus() == 1;
    }

    /**
     * lotteryState 为 1 才能转动
     */
    private boolean enableScroll() {
        return readTimerVo != null && readTimerVo.getLotteryState() == 1;
    }

    /**
     * 奖励上限提示
     */
    private String getUpperLimitTipStr() {
        // A tip appears only when tipStatus is 1. Any lotteryState other than -1 or 0 yields null,
        // so no tip is shown and the ring may run.
        if (readTimerVo == null || readTimerVo.getTipStatus() != 1) {
            return null;
        }
        if (readTimerVo.getLotteryState() == -1) {
            return "今日奖励已达上限";
        }
        if (readTimerVo.getLotteryState() == 0) {
            return mType == 1 ? "本视频奖励已达上限" : "本篇奖励已达上限";
        }
        return null;
    }

    /**
     * Routing through pause means the current progress is saved even when the timer is hidden.
     */
    private void hideSelf() {
        setVisibility(GONE);
        pause();
        if (goldenEgg != null) {
            goldenEgg.setVisibility(GONE);
        }
    }

    /**
     * 取初始状态
     *
     * @param type 0 资讯 1 视频
     */
    public void loadInitialState(int type) {
        loadDataInfo4net(type, 0);
    }

    /**
     * 请求计时状态（percentage 0）或领取奖励（percentage 1）
     */
    public void loadDataInfo4net(int type, final int percentage) {
        // When logged out, the timer hides and stops without sending any request.
        if (!McnApplication.getApplication().isLogin()) {
            hideSelf();
            return;
        }
        // When a state fetch switches type, the running lap is stopped first. pause saves under
        // key(), which still uses the old mType at this point, so the old type's progress lands on
        // its own key.
        if (percentage == 0 && type != mType) {
            pause();
        }
        this.mType = type;
        Map<String, Object> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("percentage", percentage);
        map.put("newsId", newsId);
        map.put("typeId", typeId);
        map.put("place", sClassName);
        // Both callbacks return early after destroy, so a late reply changes nothing.
        new ReadTimeModel().submitReadData(map, new ResultObserver<ReadTimerVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (destroyed) {
                    return;
                }
                // Every reply clears rewarding so that start can run again.
                rewarding = false;
                // A failed state fetch drops the data, hides the view and reports null to the
                // listener. A failed claim simply starts the next lap through scroll.
                if (percentage == 0) {
                    readTimerVo = null;
                    hideSelf();
                    if (onInitListener != null) {
                        onInitListener.onInitComplete(null);
                    }
                } else {
                    //领取失败，下一圈重新计时
                    scroll();
                }
            }

            @Override
            public void onNext(ReadTimerVo vo) {
                if (destroyed) {
                    return;
                }
                rewarding = false;
                if (vo != null) {
                    // Server values are clamped to at least 5 pieces and 6 seconds per piece, so a
                    // lap is never shorter than 30 s. For example, piece 8 and pieceSecond 4
                    // become 8 × 6 = 48 s.
                    vo.setPiece(vo.getPiece() >= 5 ? vo.getPiece() : 5);
                    vo.setPieceSecond(vo.getPieceSecond() >= 6 ? vo.getPieceSecond() : 6);
                    time = vo.getPiece() * vo.getPieceSecond();
                } else {
                    // A null reply restores the 30 s lap. readTimerVo becomes null as well, so
                    // setUiState hides the view.
                    time = 30;
                }
                readTimerVo = vo;
                if (percentage == 0) {
                    setUiState(false);
                    if (onInitListener != null) {
                        onInitListener.onInitComplete(vo);
                    }
                } else {
                    setUiState(true);
                }
            }
        });
    }

    /**
     * 根据服务器数据刷新界面；afterReward 为领取奖励的返回
     */
    private void setUiState(boolean afterReward) {
        if (!isCanShow()) {
            hideSelf();
            return;
        }
        setVisibility(VISIBLE);
        // The ring shows the stored progress, capped at MAX. After a claim the stored value is 0,
        // because the end listener saved 0 before requesting.
        mProgress.setProgress(Math.min(MAX, sp.getInt(key(), 0)));
        // Non-numeric or null counts parse to 0, so no "+N" is shown.
        int rewardCount = parse(readTimerVo.getRewardCount());
        // "+N" and onDouble appear only for a claim reply; a state fetch never shows them.
        if (afterReward && rewardCount > 0) {
            showReward(rewardCount);
            if (onDoubleListener != null) {
                onDoubleListener.onDouble(readTimerVo);
            }
            // Other rewards go to the listener's showTemplate when one is set. Otherwise a toast
            // shows rewardDesc, or a default label when it is empty.
            if (parse(readTimerVo.getOtherRewardCount()) > 0) {
                if (onInitListener != null) {
                    onInitListener.showTemplate(readTimerVo);
                } else {
                    ToastUtils.showCustomToast(mCtx, TextUtils.isEmpty(readTimerVo.getRewardDesc()) ? "金币奖励" : readTimerVo.getRewardDesc(), readTimerVo.getOtherRewardCount());
                }
            }
        }
        // When a limit tip is shown, the ring stops and no further lap starts.
        String tipStr = getUpperLimitTipStr();
        if (!TextUtils.isEmpty(tipStr)) {
            tv_content.setText(tipStr);
            tv_content.setVisibility(VISIBLE);
            pause();
        } else {
            tv_content.setVisibility(GONE);
            // After a claim, the next lap always starts. On a state fetch, only video starts, and
            // only when the player is already in STATE_PLAYING; news waits for the first scroll.
            if (afterReward || mType == 1) {
                //领奖后接着下一圈；视频在取回状态之前已开始播放的，取回后开始计时
                if (mType == 1 ? currentState == STATE_PLAYING : true) {
                    scroll();
                }
            }
        }
    }

    /**
     * "+N" replaces the center text for 1500 ms. If a second reward arrives within that time, the
     * first reset reverts the text early.
     */
    private void showReward(int rewardCount) {
        showingReward = true;
        reader_center_txt.setText("+" + rewardCount);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showingReward = false;
                reader_center_txt.setText("金币");
            }
        }, 1500);
    }

    /**
     * Any parse failure, including a null value, becomes 0.
     */
    private int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    //--------------------------------------------  计时  --------------------------------------------

    /**
     * 资讯页滑动 / 视频页显示计时器时调用：可转动时转起来
     */
    public void scroll() {
        // The checks run in order. Missing or hidden data hides the view. A closed lottery stops
        // the ring without a hint. Video that is not playing returns with no change. Otherwise the
        // lap runs.
        if (!isCanShow()) {
            hideSelf();
            return;
        }
        if (!enableScroll()) {
            pause();
            if (onInitListener != null) {
                onInitListener.stop(mCurProgress, false);
            }
            return;
        }
        if (mType == 1 && currentState != STATE_PLAYING) {
            //视频未播放，不计时
            return;
        }
        // start does nothing while a lap is running, so repeated scrolls only push back the idle
        // deadline.
        start();
        if (mType != 1) {
            handler.removeCallbacks(idleRunnable);
            // For example, with pieceSecond 6 the ring stops 6000 ms after the last scroll.
            handler.postDelayed(idleRunnable, readTimerVo.getPieceSecond() * 1000L);
        }
    }

    /**
     * 视频播放状态：3 播放中，其它（1 准备、5 暂停、6 完成 / 切换、7 出错）都停下
     */
    public void setCurrentState(int state) {
        // Any state other than 3 pauses the ring. The listener is told only while the timer is
        // shown, and the hint is requested only for state 5.
        this.currentState = state;
        if (state == STATE_PLAYING) {
            scroll();
        } else {
            pause();
            if (onInitListener != null && isCanShow()) {
                onInitListener.stop(state, state == 5);
            }
        }
    }

    private void start() {
        // No lap starts between a full lap and the claim reply, or after destroy.
        if (rewarding || destroyed) {
            return;
        }
        // A running lap is kept as it is, so repeated calls neither restart nor reset it.
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (onInitListener != null) {
            // The listener is notified before progress is reloaded, so it receives the value
            // mCurProgress held until now.
            onInitListener.startScroll(mCurProgress);
        }
        // The lap resumes from the saved progress, and a saved full lap starts a fresh one.
        mCurProgress = sp.getInt(key(), 0);
        if (mCurProgress >= MAX) {
            mCurProgress = 0;
        }
        // The remaining time is proportional to the remaining progress. For example, with time 30
        // and saved progress 180: 180/360 × 30 × 1000 = 15000 ms.
        long duration = (long) ((float) (MAX - mCurProgress) / MAX * time * 1000);
        animator = ValueAnimator.ofInt(mCurProgress, MAX);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurProgress = (int) animation.getAnimatedValue();
                mProgress.setProgress(mCurProgress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // This is a per-animator flag. The end callback also runs after cancel, so the flag
            // tells a pause apart from a real full lap.
            public boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a full lap, 0 is saved first so that later laps start empty. The idle stop is
                // cleared, and rewarding blocks new laps until the claim reply.
                if (!canceled && mCurProgress >= MAX) {
                    //转满一圈，领取奖励，进度归零
                    mCurProgress = 0;
                    saveProgress();
                    handler.removeCallbacks(idleRunnable);
                    rewarding = true;
                    if (onInitListener != null) {
                        onInitListener.complete(mType);
                    }
                    loadDataInfo4net(mType, 1);
                } else {
                    // A cancelled lap, or one that ends short of MAX, only saves its progress.
                    saveProgress();
                }
            }
        });
        ValueAnimatorUtils.resetDurationScale();
        animator.start();
    }

    /**
     * 暂停，保存进度
     */
    private void pause() {
        // Removing the update listeners keeps a stray frame from moving the ring. Nulling the
        // animator makes start build a fresh one. cancel already saved through the end listener,
        // and the progress is saved again here.
        handler.removeCallbacks(idleRunnable);
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        saveProgress();
    }

    public void stop() {
        pause();
    }

    /**
     * pause runs before destroyed is set, and every posted runnable is dropped, including the
     * reward text reset. The listeners are cleared so that later calls can't reach the page.
     */
    public void destroy() {
        pause();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        onInitListener = null;
        onDoubleListener = null;
    }

    private String key() {
        // The key holds the user id and type, for example user 42 and type 1 give
        // "ReaderTimer42_1". Progress is therefore shared by all items of a type for that user.
        return "ReaderTimer" + McnApplication.getApplication().getCurrentUserId() + "_" + mType;
    }

    private void saveProgress() {
        if (sp != null) {
            sp.edit().putInt(key(), mCurProgress).apply();
        }
    }

    //--------------------------------------------  提示  --------------------------------------------

    /**
     * 停止滑动 / 暂停播放后的提示
     */
    public void showTouchHint(int state) {
        // The hint appears only while the ring is visible and the lottery is open. The text
        // depends on mType, not on state.
        if (getVisibility() != VISIBLE || !enableScroll()) {
            return;
        }
        tv_touch_hint.setText(mType == 1 ? "播放视频继续领金币" : "滑动屏幕继续领金币");
        tv_touch_hint.setVisibility(VISIBLE);
    }

    public void hideTouchHint() {
        tv_touch_hint.setVisibility(GONE);
    }

    public void hideTip() {
        tv_content.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        //阅读奖励规则
        Intent intent = new Intent(mCtx, WebviewActivity.class);
        intent.putExtra("webViewPageTitle", mCtx.getString(R.string.read_look_reward));
        intent.putExtra("webViewPageUrl", BaseConstants.TASK_REWARD_URL_BASE);
        mCtx.startActivity(intent);
        // The touch values are those recorded on the last ACTION_DOWN that passed through this
        // view.
        BuryingPointConstantUtils.buttonClick(mCtx, referer, source, String.valueOf(clickx), String.valueOf(clicky), String.valueOf(pressure), String.valueOf(clickSize), "timer_btn");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down event is recorded. Returning the super result leaves clicks on the ring
        // working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickx = (int) event.getRawX();
            clicky = (int) event.getRawY();
            pressure = event.getPressure();
            clickSize = event.getSize();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 领到阅读奖励
     */
    public interface OnDoubleListener {
        void onDouble(ReadTimerVo readTimerVo);
    }

    /**
     * 初始化及计时状态的回调
     */
    public interface OnInitListener {
        /**
         * Receives null after a failed state fetch.
         */
        void onInitComplete(ReadTimerVo readTimerVo);

        /**
         * 有其它奖励（如首次阅读任务）时
         */
        void showTemplate(ReadTimerVo readTimerVo);

        /**
         * 开始转动
         */
        void startScroll(int progress);

        /**
         * 停止转动；showHint 为 true 时页面稍后提示继续滑动 / 播放
         */
        void stop(int state, boolean showHint);

        /**
         * 转满一圈
         */
        void complete(int type);
    }
}
