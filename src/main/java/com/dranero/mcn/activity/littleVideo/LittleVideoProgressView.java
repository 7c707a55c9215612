/*
 * Shows a circular countdown ring for the little-video reading reward and runs the reward cycle
 * around it. A server reply (readTimerVo) decides whether the ring is shown, whether it may count,
 * and how many seconds a full ring takes. When the ring fills, progress is saved and a reward
 * request is sent with percentage 1. The reply goes to setUiState, which plays the reward
 * animation, shows a limit tip, or restarts counting through scroll. The completeAnimIsOk flag
 * blocks starting or stopping while the reward animations run. Saved progress is kept in
 * SharedPreferences per user and type, so a broken-off countdown resumes where it left off.
 */
package com.dranero.mcn.activity.littleVideo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.ReadTimeModel;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.mcn.view.news.RoundProgressBar;
import com.dranero.util.BaseConstants;
import com.dranero.util.ValueAnimatorUtils;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

/**
 * 圆形的进度条
 */
public class LittleVideoProgressView extends FrameLayout implements View.OnClickListener {
    /**
     * Value of a full ring: the countdown animator runs from the saved progress up to MAX, and it
     * is also passed as the ring's max in onProgress.
     */
    public static int MAX = 360;
    /**
     * Type from the last loadDataInfo4net call; it is part of the SharedPreferences key, so each
     * type keeps its own saved progress.
     */
    public int mType;
    public OnInitListener onInitListener;

    /**
     * 子控件根布局
     */
    public View mRootV = null;

    /**
     * 圆形进度条
     */
    public RoundProgressBar mProgress = null;

    public GoldenEgg goldenEgg;
    public Context mCtx;

    /**
     * 历史进度
     */
    public int mCurProgress;
    /**
     * Countdown animator, built anew on every startAnim that gets past its guards.
     */
    public ValueAnimator animator;
    /**
     * Opened on the "LittleVideo" file; holds the saved progress read by startAnim and written by
     * setCurProgress.
     */
    public SharedPreferences sp;

    public String newsId, typeId;
    /**
     * 奖励动画用的图片
     */
    public ImageView reader_center_img;

    /**
     * 提示文字与奖励数值文字（+30）
     */
    public TextView tv_content, reader_center_txt;
    public View view_light;

    /**
     * 高和宽都是自适应，故不能直接定义，而在setLightViewLayoutParams中测量获取
     */
    public int readerCenterTxtWidth, readerCenterTxtHeight;

    /**
     * Seconds for a full ring, set from the server reply in onNext; startReader only counts once
     * readTimerVo is non-null, which only onNext sets, right after setting time.
     */
    public int time;
    /**
     * Touch position, pressure and size from the last ACTION_DOWN, sent with the click event in
     * onClick.
     */
    public int clickx;
    public int clicky;
    public float pressure;
    public float clickSize;
    /**
     * Sent as "place" in every request.
     */
    public String sClassName;

    public LittleVideoProgressView(@NonNull Context context) {
        this(context, null);
    }

    public LittleVideoProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initial must run before renderUi, because renderUi looks up its children inside mRootV.
     */
    public LittleVideoProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mCtx = context;
        sp = mCtx.getSharedPreferences("LittleVideo", Context.MODE_PRIVATE);
        initial(mCtx);
        renderUi(mRootV);
        mRootV.findViewById(R.id.rt_progress_layout).setOnClickListener(this);
    }

    /**
     * 初始化子控件
     *
     * @param context context
     */
    private void initial(final Context context) {

        // At this point goldenEgg and animator are still null, so this only makes the view GONE;
        // it stays hidden until setUiState shows it.
        hideSelf();
        // Inflated without attaching so it can be added explicitly on the next step.
        mRootV = LayoutInflater.from(context).inflate(R.layout.view_little_video_progress, this, false);

        addView(mRootV);
    }

    /**
     * 渲染控件
     */
    private void renderUi(final View rootV) {

        this.tv_content = rootV.findViewById(R.id.tv_content);
        this.tv_content.setVisibility(View.GONE);

        this.mProgress = rootV.findViewById(R.id.rt_progress);

        this.view_light = rootV.findViewById(R.id.view_light);
        this.reader_center_txt = rootV.findViewById(R.id.reader_center_txt);
        this.reader_center_img = rootV.findViewById(R.id.reader_center_img);

        // A 10 ms move of the reward text down by the red-package height leaves it parked at that
        // offset, where the reward sequence later lifts it from; its end also triggers measuring
        // the text.
        ObjectAnimator objectAnimator = createTranslationYAnim(this.reader_center_txt,
                0,
                mCtx.getResources().getDimension(R.dimen.read_time_red_package_h),
                10);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 在该状态下，才获取其高宽,用于计算后续操作
                setLightViewLayoutParams();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();

    }


    /**
     * 是否可以显示该组件：服务器返回的状态为1时才显示
     *
     * @return 默认是false
     */
    private boolean isCanShow() {
        // Visibility requires a server reply with status 1; a null reply counts as not showable.
        return this.readTimerVo != null && this.readTimerVo.getStatus() == 1;
    }

    /**
     * 隐藏该组件；
     * 一般在不可见的情况下，都需要隐藏该组件
     */
    private void hideSelf() {
        // Also cancels the countdown (saving progress) unless the reward animation is still
        // running, in which case stop does nothing.
        setVisibility(GONE);
        stop();
        if (goldenEgg != null) {
            goldenEgg.setVisibility(GONE);
        }
    }

    /**
     * 设置初始化监听器，给页面或下一级组件使用
     *
     * @param onInitListener
     */
    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    /**
     * 进度变化的监听器
     */
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        // Shared by every countdown animator. On reaching MAX, cancel() fires the animator's
        // cancel/end callbacks, which save MAX as progress; startAnim turns a saved value at or
        // above MAX back to 0 on the next start.
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mCurProgress = (int) animation.getAnimatedValue();
            onProgress(mCurProgress, MAX);

            if (mCurProgress >= MAX) {
                // 重置状态
                cancel();
                loadDataInfo4net(mType, 1);

                if (onInitListener != null) {
                    onInitListener.complete(mType);
                }
            }
        }
    };

    /**
     * 属性动画是否停止
     * ture标识停止，可用；false标识动画未停止，不可用
     */
    public boolean animIsCancel = true;
    /**
     * Pulse of scaleX 1 → 1.1 → 1 over the given duration; the caller sets how often it repeats.
     */
    private ObjectAnimator createScaleAnim(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        animator.setDuration(duration);

        return animator;
    }

    /**
     * Goes begin → end → begin, so the view sweeps out and comes back within one duration.
     */
    private ObjectAnimator createTranslationXAnim(View view, float begin, float end, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", begin, end, begin);
        animator.setDuration(duration);

        return animator;
    }

    /**
     * One-way move from begin to end.
     */
    private ObjectAnimator createTranslationYAnim(View view, float begin, float end, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", begin, end);
        animator.setDuration(duration);

        return animator;
    }

    /**
     * 开始倒计时
     */
    private void startAnim() {
        // The listener hears startScroll even when the guards below then stop the countdown from
        // starting.
        if (onInitListener != null) {
            onInitListener.startScroll(mType);
        }
        if (!animIsCancel) {
            return;
        }
        if(!completeAnimIsOk){
            return;
        }
        if (sp != null) {
            // The key joins the current user id and mType, so each user and type resumes its own
            // ring; with no prefs, counting starts at 0.
            mCurProgress = sp.getInt("LittleVideo" + McnApplication.getApplication().getCurrentUserId() + mType, 0);
        } else {
            mCurProgress = 0;
        }
        if (mCurProgress >= MAX) {
            mCurProgress = 0;
        }
        // Duration covers only the remaining part of the ring: with time 30 and saved progress
        // 180, (360 − 180) / 360 × 30 × 1000 = 15000 ms.
        long l = (long) ((float) (MAX - mCurProgress) / MAX * (time) * 1000);
        animator = ValueAnimator.ofInt(mCurProgress, MAX);
        animator.setDuration(l);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animIsCancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Saving on both end and cancel means progress survives any interruption, not only
                // a finished ring.
                setCurProgress();
                animIsCancel = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                setCurProgress();
                animIsCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ValueAnimatorUtils.resetDurationScale();
        animator.start();
        // Set right away instead of waiting for onAnimationStart, so a second call before the
        // first frame also returns early.
        animIsCancel=false;
    }

    public void setGoldenEgg(GoldenEgg goldenEgg) {
        this.goldenEgg = goldenEgg;
    }

    /**
     * 中断动画，对动画进行重置
     */
    public void cancel() {
        animIsCancel = true;
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
        }
    }

    /**
     * 设置子控件的进度
     *
     * @param progress 要设置的进度
     * @param total    进度总数
     */
    public void onProgress(int progress, int total) {

        // Clamps to total so the ring never shows more than full.
        int curProgress = progress > total ? total : progress;
        this.mProgress.setMax(total);
        this.mProgress.setProgress(curProgress);
    }

    /**
     * 保存进度，释放动画资源并隐藏组件
     */
    public void destroy() {
        // Saves, then cancels, then hides; hideSelf's own stop is skipped while the reward
        // animation runs.
        setCurProgress();
        cancel();
        hideSelf();
    }

    /**
     * 当前状态，是否可以刷新
     */
    public boolean enableScroll() {
        // Counting is allowed only when lotteryState is 1.
        return this.readTimerVo != null && this.readTimerVo.getLotteryState() == 1;
    }

    /**
     * 获取奖励上限的提示信息
     */
    public String getUpperLimitTipStr() {
        // lotteryState −1 with tipStatus 1 gives the daily-limit tip, lotteryState 0 with
        // tipStatus 1 gives the per-article tip, and any other case or a missing reply gives null.
        return this.readTimerVo == null ?
                null
                : this.readTimerVo.getLotteryState() == -1 && this.readTimerVo.getTipStatus() == 1 ?
                "今日奖励已达上限"
                : this.readTimerVo.getLotteryState() == 0 && this.readTimerVo.getTipStatus() == 1 ?
                "本篇奖励已达上限" : null;
    }

    public void hideTip() {
        if (this.tv_content != null) {
            this.tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * 开始轮播
     */
    public void startReader() {

        // Without a server reply there is no time value yet, so nothing starts.
        if (this.readTimerVo != null) {
            startAnim();
        }
    }

    /**
     * 初始化及进度状态的回调
     */
    public interface OnInitListener {
        /**
         * Called after a full ring, right before the reward request is sent.
         */
        void complete(int mType);

        /**
         * Called with the reply, or null on error, for requests whose percentage is not 0.
         */
        void getRewardOk(ReadTimerVo readTimerVo);

        /**
         * Called with the reply, or null on error, for percentage-0 requests; nothing in that path
         * starts the countdown.
         */
        void onInitComplete(ReadTimerVo readTimerVo);

        /**
         * Called on every startAnim, before its guards.
         */
        void startScroll(int mType);

        /**
         * 停止刷新时回调
         */
        void stop(int mType);
    }

    /**
     * 播放获得奖励的动画序列
     */
    private void executeGetRewardsAnimSequence() {

        // Played in order: image drops by the red-package height (500 ms), text rises from that
        // height to 0 (400 ms), text pulses twice (200 ms with one repeat), light sweeps across
        // the text and back (800 ms). After that the light is hidden and the return sequence
        // starts one second later.
        ObjectAnimator animator1 = createTranslationYAnim(this.reader_center_img,
                0,
                mCtx.getResources().getDimension(R.dimen.read_time_red_package_h),
                500);

        ObjectAnimator animator2 = createTranslationYAnim(this.reader_center_txt,
                mCtx.getResources().getDimension(R.dimen.read_time_red_package_h),
                0,
                400);

        ObjectAnimator animScale = createScaleAnim(this.reader_center_txt, 200);
        // One repeat makes the pulse play twice, 400 ms in total.
        animScale.setRepeatCount(1);
        animScale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_light.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The sweep stops 5 dp short of the measured text width; the width comes from
        // setLightViewLayoutParams, which runs when the 10 ms startup animation ends.
        int end = readerCenterTxtWidth - ScreenUtils.dip2px(mCtx, 5);
        ObjectAnimator animator3 = createTranslationXAnim(this.view_light,
                0,
                end,
                800);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                view_light.setVisibility(GONE);

                startReturnAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playSequentially(animator1, animator2, animScale, animator3);
        ValueAnimatorUtils.resetDurationScale();
        // From here until the return sequence finishes, scroll, stop and startAnim all return
        // early.
        completeAnimIsOk=false;
        animationSet.start();

    }

    private void startReturnAnim() {

        // The Handler uses the looper of the thread calling this method.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                executeReturnProgressAnimSequence();
            }
        };

        handler.postDelayed(runnable, 1000);
    }

    /**
     * 停的时候
     */
    public void stop() {
        // While the reward sequence runs, stop leaves everything as it is.
        if(!completeAnimIsOk){
            return;
        }
        cancel();
    }
    /**
     * False from the start of the reward sequence until the image has returned in the return
     * sequence.
     */
    public boolean completeAnimIsOk=true;
    /**
     * 返回进度界面的动画序列，结束后重新请求数据
     */
    private void executeReturnProgressAnimSequence() {

        // Reverses the reward motion: text drops back to its hidden offset (400 ms), then the
        // image moves back up (500 ms).
        ObjectAnimator animator1 = createTranslationYAnim(this.reader_center_txt,
                0,
                mCtx.getResources().getDimension(R.dimen.read_time_red_package_h),
                400);

        ObjectAnimator animator2 = createTranslationYAnim(this.reader_center_img,
                mCtx.getResources().getDimension(R.dimen.read_time_red_package_h),
                0,
                500);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is reset before the refresh request, so later scroll and stop calls
                // work again.
                completeAnimIsOk=true;
                loadDataInfo4net(mType, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playSequentially(animator1, animator2);
        ValueAnimatorUtils.resetDurationScale();
        animationSet.start();
    }

    /**
     * 测量 +30 文字，并设置光效视图的高度
     */
    private void setLightViewLayoutParams() {
        // measure(0, 0) uses UNSPECIFIED specs, so the text is measured at its natural size for
        // "+30".
        this.reader_center_txt.setVisibility(View.VISIBLE);
        this.reader_center_txt.setText("+30");
        this.reader_center_txt.measure(0, 0);
        this.readerCenterTxtHeight = this.reader_center_txt.getMeasuredHeight();
        this.readerCenterTxtWidth = this.reader_center_txt.getMeasuredWidth();
        // The cast needs the light view's parent to be a RelativeLayout; its height becomes the
        // text height minus 3 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view_light.getLayoutParams();
        layoutParams.height = readerCenterTxtHeight - ScreenUtils.dip2px(mCtx, 3);
    }

    /**
     * 获取轮播后奖励的其他值
     */
    private int getOtherRewardCount() {
        // A null or non-numeric value is caught and gives 0, so no extra-reward toast is shown.
        int rewardCount = 0;
        if (this.readTimerVo != null) {
            try {
                rewardCount = Integer.valueOf(this.readTimerVo.getOtherRewardCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rewardCount;
    }

    /**
     * 获取送的其他奖励的描述
     */
    private String getRewardDesc() {

        String rewardDesc = "金币奖励";
        if (this.readTimerVo != null) {
            String temp = this.readTimerVo.getRewardDesc();
            // Keeps the default description when the server sends null or empty text.
            rewardDesc = TextUtils.isEmpty(temp) ? rewardDesc : temp;
        }
        return rewardDesc;
    }

    /**
     * 服务器返回的数据
     */
    public ReadTimerVo readTimerVo;

    /**
     * 通知刷新；
     * 如果是要获取奖励的，就直接在该方法内调用方法，而不是再调用scroll（），防止scroll（）中的状态被修改再调用该方法
     */
    public void loadDataInfo4net(int type, final int percentage) {

        // 当没有登录的时候，我们直接不显示该组件
        if (!McnApplication.getApplication().isLogin()) {
            // Logged-out users get no request and a hidden view.
            hideSelf();
            return;
        }
        // mType is updated before the request, so later saves and reads use the new type's key.
        this.mType = type;
        Log.i("plq", "开始请求接口, mType: " + mType + ", percentage: " + percentage + ", newsId: " + newsId);
        Map<String, Object> map = new HashMap<>();
        // percentage 0 asks for the current state; 1 is sent after a full ring to claim the
        // reward.
        map.put("type", String.valueOf(type));
        map.put("percentage", percentage);
        map.put("newsId", newsId);
        map.put("typeId", typeId);
        map.put("place", sClassName);
        new ReadTimeModel().submitReadData(map, new ResultObserver<ReadTimerVo>() {
            @Override
            public void onError(Throwable e) {
                // After an error the reply is dropped; for the state request the view is also
                // hidden.
                readTimerVo = null;
                if (percentage == 0) {
                    hideSelf();
                }
                if (percentage == 0) {
                    if (onInitListener != null) {
                        onInitListener.onInitComplete(readTimerVo);
                    }
                } else {
                    if (onInitListener != null) {
                        onInitListener.getRewardOk(readTimerVo);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ReadTimerVo vo) {
                if (vo != null) {
                    // Floors piece at 5 and pieceSecond at 6, so a ring lasts at least 30 s: piece
                    // 3 with pieceSecond 10 gives 5 × 10 = 50 s.
                    vo.setPiece(vo.getPiece() >= 5 ? vo.getPiece() : 5);
                    vo.setPieceSecond(vo.getPieceSecond() >= 6 ? vo.getPieceSecond() : 6);

                    time = vo.getPieceSecond() * vo.getPiece();
                } else {
                    time = 30;
                }
                readTimerVo = vo;
                if (percentage == 0) {
                    if (onInitListener != null) {
                        onInitListener.onInitComplete(readTimerVo);
                    }
                } else {
                    if (onInitListener != null) {
                        onInitListener.getRewardOk(readTimerVo);
                    }
                    // Only the reward reply drives the UI here; the state reply just goes to the
                    // listener.
                    setUiState();
                }
            }

        });
    }

    /**
     * 根据当前状态开始或停止进度
     */
    public void scroll() {
        // Not showable hides the view; showable with lotteryState 1 counts; showable otherwise
        // stops and tells the listener.
        if(!completeAnimIsOk){
            return;
        }
        if (isCanShow()) {
            if (enableScroll()) {
                startReader();
            } else {
                stop();
                if (onInitListener != null) {
                    onInitListener.stop(mType);
                }
            }
        } else {
            hideSelf();
        }
    }

    /**
     * Applies a reward reply: a positive reward count shows "+N", an optional extra-reward toast
     * and the reward sequence. Otherwise a limit tip is shown, or counting goes on through scroll
     * when there is no tip.
     */
    public void setUiState() {
        if (isCanShow()) {
            setVisibility(VISIBLE);
            this.mProgress.setVisibility(VISIBLE);
            int rewardCount;
            try {
                // A null or non-numeric count falls back to 0, which takes the no-reward branch.
                rewardCount = Integer.valueOf(this.readTimerVo.getRewardCount());
            } catch (Exception e) {
                e.printStackTrace();
                rewardCount = 0;
            }

            if (rewardCount > 0) {
                this.reader_center_txt.setText("+" + rewardCount);
                // 有其他奖励时弹出提示
                int otherRewardCount = getOtherRewardCount();
                if (otherRewardCount > 0) {
                    String rewardDesc = getRewardDesc();
                    ToastUtils.showCustomToast(mCtx, rewardDesc, String.valueOf(otherRewardCount));
                }
                executeGetRewardsAnimSequence();

            } else {
                // 非奖励的情况下，需要判断是否需要提示；如果不需要提示，需要自动刷新；
                // 如果刷新提示，需要人工刷新
                String tipStr = getUpperLimitTipStr();
                if (!TextUtils.isEmpty(tipStr)) {
                    if (this.tv_content != null) {
                        this.tv_content.setText(tipStr);
                        this.tv_content.setVisibility(VISIBLE);
                    }
                } else {
                    if (this.tv_content != null) {
                        this.tv_content.setVisibility(View.GONE);
                    }
                    scroll();
                }
            }
        } else {
            hideSelf();
        }
    }

    /**
     * Writes under the same key startAnim reads, so the key depends on mType at the time of the
     * call.
     */
    private void setCurProgress() {
        if (sp != null) {
            sp.edit().putInt("LittleVideo" + McnApplication.getApplication().getCurrentUserId() + mType, mCurProgress).apply();
        }
    }

    /**
     * These values go into every request, so set them before loadDataInfo4net.
     */
    public void setArticleInfo(String sClassName, String newsId, String typeId) {
        this.sClassName = sClassName;
        this.newsId = newsId;
        this.typeId = typeId;
    }

    @Override
    public void onClick(View v) {

        // Opens the task-reward web page and logs the click with the touch values last recorded by
        // onTouchEvent.
        if (v.getId() == R.id.rt_progress_layout) {
            // 跳转到web页面
            Intent intent = new Intent(mCtx, WebviewActivity.class);
            intent.putExtra("webViewPageTitle", mCtx.getString(R.string.read_look_reward));
            intent.putExtra("webViewPageUrl", BaseConstants.TASK_REWARD_URL_BASE);
            mCtx.startActivity(intent);

            BuryingPointConstantUtils.buttonClick(mCtx, referer, source, String.valueOf(clickx), String.valueOf(clicky), String.valueOf(pressure), String.valueOf(clickSize), "timer_btn");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is recorded; the event is still passed on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickx = (int) event.getRawX();
            clicky = (int) event.getRawY();
            pressure = event.getPressure();
            clickSize = event.getSize();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    /**
     * Sent with the click event in onClick.
     */
    public String referer;

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Sent with the click event in onClick.
     */
    public String source;

    public void setSource(String source) {
        this.source = source;
    }
}
