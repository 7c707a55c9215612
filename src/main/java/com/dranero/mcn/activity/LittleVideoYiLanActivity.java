/*
 * Hosts the YiLan little-video feed fragment and ties its playback events to a reading-reward
 * progress view and a per-video countdown of at most allTime seconds. Playback and ad callbacks
 * pass through prepared, playing, paused and complete, which track videoState and littleVideoId; a
 * new video id resets residueTime and re-initialises reader_time_ctrl. The progress view reports
 * back through startScroll, stop and complete, which start or stop the Rx countdown, and
 * getRewardOk shows the golden egg. Tapping the egg opens a reward video dialog, during which the
 * timers are stopped and some play events are ignored.
 */
package com.dranero.mcn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.activity.littleVideo.LittleVideoProgressView;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.RxjavaUtils;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.view.energyball.WaterModel;
import com.yilan.sdk.player.UserCallback;
import com.yilan.sdk.player.entity.PlayData;
import com.yilan.sdk.ui.ad.entity.AdEntity;
import com.yilan.sdk.ui.configs.AdVideoCallback;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.littlevideo.LittleVideoFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;
import rx.Subscription;

public class LittleVideoYiLanActivity extends BaseBusinessActivity implements UserCallback, LittleVideoProgressView.OnInitListener {


    public LittleVideoFragment fragment;
    public AtomicBoolean isInit = new AtomicBoolean(true);
    public VideoAdDialogUseManager1 videoAdDialogUseManager;

    public LittleVideoProgressView reader_time_ctrl;
    public GoldenEgg golden_egg;

    /**
     * Last playback state, as mapped in event(): 1 prepared, 2 playing, 3 paused, 6 complete.
     * startScroll(int) starts the countdown only for 1 or 2.
     */
    public int videoState;
    public String columnId;
    public String littleVideoId;
    /**
     * Current countdown subscription; intervalStart cancels the old one first, so only one
     * countdown runs at a time.
     */
    public Subscription subscription;
    /**
     * True from a golden-egg tap until the dialog is dismissed; while it is set, play events are
     * not forwarded and no egg is shown.
     */
    public boolean isPopDoubleDialog = false;
    public int popDoubleDialogCount = 0; // 弹框后忽略的播放事件次数，超过后不再忽略；

    /**
     * Seconds of counted viewing per video. residueTime holds what is left for the current video
     * and is reset to allTime when the video id changes.
     */
    public int allTime = 15;
    public int residueTime = allTime;

    /**
     * @param context  上下文
     * @param columnId 栏目id
     */
    public static Intent createIntent(Context context, String columnId) {
        Intent intent = new Intent(context, LittleVideoYiLanActivity.class);
        intent.putExtra("columnId", columnId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_little_video_yi_lan, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        if (getIntent() != null) {
            columnId = getIntent().getStringExtra("columnId");
        }
        isInit.set(true);
        // Must be created before initListener, which attaches the dismiss and show listeners to
        // it.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this, 3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "YiLanLittleVideoGoldenEgg");
        initListener();
        initViewState();
    }

    @Override
    public void initListener() {
        // The fragment and ad callback are set up once. initViewState needs the fragment, so
        // initListener must run first. Ad loads and ad starts are fed into prepared and playing
        // with the ad request id, so an ad is timed like a video.
        if (fragment == null) {
            LittleVideoConfig.getInstance().setAdVideoCallback(new AdVideoCallback() {
                @Override
                public void onVideoLoad(AdEntity adEntity) {
                    prepared(1, adEntity.getReqId());
                }

                @Override
                public void onVideoError(int i, AdEntity adEntity) {

                }

                @Override
                public void onVideoAdStartPlay(AdEntity adEntity) {
                    playing(2, adEntity.getReqId());
                }

                @Override
                public void onVideoAdPaused(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdContinuePlay(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdComplete(AdEntity adEntity) {

                }


            });
            fragment = LittleVideoFragment.newInstance();
            fragment.setUserCallBack(this);
        }
        videoAdDialogUseManager.setAfterDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogUtils.d(TAG, "============AfterDismiss=====");
                isPopDoubleDialog = false;
            }
        });
        videoAdDialogUseManager.setAfterOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // 弹框显示时停止计时器；
                stopReadTimer();
            }
        });
    }

    @Override
    public void initViewState() {
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_contain, fragment).commitAllowingStateLoss();
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finishAnim();
            }
        });
        reader_time_ctrl = (LittleVideoProgressView) findViewById(R.id.reader_time_ctrl);
        golden_egg = (GoldenEgg) findViewById(R.id.golden_egg);
        golden_egg.setOnClickListener(this);
        golden_egg.hideClose();
        // The progress view receives the egg and reports setup and rewards back through the
        // OnInitListener callbacks below.
        reader_time_ctrl.setGoldenEgg(golden_egg);
        reader_time_ctrl.setReferer("page_little_video");
        reader_time_ctrl.setSource("page_web_read_reward_rule");
        reader_time_ctrl.setOnInitListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes with the animation, and the key is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finishAnim();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reader_time_ctrl != null) {
            reader_time_ctrl.stop();
            reader_time_ctrl.destroy();
        }
        if (golden_egg != null) {
            golden_egg.destroy();
        }
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
        // Called directly because stopReadTimer cancels the countdown only when the user is logged
        // in.
        intervalStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopReadTimer();
    }

    /**
     * Runs only for logged-in users: binds reader_time_ctrl to the current video and column, loads
     * its state and hides its tip.
     */
    private void initScroll() {
        if (mcnApplication.isLogin() && reader_time_ctrl != null) {
            reader_time_ctrl.setArticleInfo(LittleVideoYiLanActivity.class.getSimpleName(), littleVideoId, columnId);
            reader_time_ctrl.loadDataInfo4net(2, 0);
            reader_time_ctrl.hideTip();
        }
    }

    /**
     * Starts the progress view only when it is visible and the user is logged in.
     */
    private void startScroll() {
        if (mcnApplication.isLogin() && reader_time_ctrl != null && reader_time_ctrl.getVisibility() == View.VISIBLE) {
            reader_time_ctrl.setArticleInfo(LittleVideoYiLanActivity.class.getSimpleName(), littleVideoId, columnId);
            reader_time_ctrl.scroll();
        }
    }

    /**
     * Stops both the progress view and the countdown; does nothing when the user is logged out.
     */
    private void stopReadTimer() {
        if (mcnApplication.isLogin()) {
            if (reader_time_ctrl != null) {
                reader_time_ctrl.stop();
            }
            intervalStop();
        }
    }

    /**
     * Runs the countdown from residueTime. Each onNext value is stored in residueTime, so a later
     * restart resumes from it. Completion or error sets it to 0, after which playing and
     * startScroll only stop the timers for this video.
     */
    private void intervalStart() {
        if (residueTime <= 0) {
            stopReadTimer();
        } else {
            intervalStop();
            subscription = RxjavaUtils.interval(residueTime, new ResultObserver<Integer>() {
                @Override
                public void onCompleted() {
                    residueTime = 0;
                    stopReadTimer();
                }

                @Override
                public void onError(Throwable e) {
                    residueTime = 0;
                    stopReadTimer();
                }

                @Override
                public void onNext(Integer integer) {
                    residueTime = integer;
                }
            });
        }
    }

    private void intervalStop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    @Override
    public boolean event(int type, PlayData playData, int i) {
        switch (type) {
            case 1: {
                prepared(type, playData.getVideoId());
            }
            break;
            case 2:
                LogUtils.d(TAG, "======播放视频===isPopDoubleDialog:" + isPopDoubleDialog);
                // While the egg dialog flag is set, play events are dropped. Starting from 0,
                // three dropped events raise the count to 1, 2 and 3; the fourth sees 3 > 2,
                // resets the count and the flag, and is itself dropped, so the fifth play event is
                // forwarded.
                if (!isPopDoubleDialog) {
                    playing(type, playData.getVideoId());
                } else {
                    if (popDoubleDialogCount > 2) {
                        popDoubleDialogCount = 0;
                        isPopDoubleDialog = false;
                    } else {
                        popDoubleDialogCount++;
                    }
                }
                break;
            case 3: {
                paused(type, playData.getVideoId());
            }
            break;
            case 6: {
                complete(type, playData.getVideoId());
            }
            break;
        }
        return false;
    }

    @Override
    public void getRewardOk(ReadTimerVo readTimerVo) {
        if (readTimerVo == null) {
            return;
        }
        LogUtils.d(TAG, "=====getRewardOk===");
        // 弹框期间不显示金蛋；
        if (!isPopDoubleDialog) {
            golden_egg.showGoldenEgg(littleVideoId, 2);
        }
    }

    @Override
    public void onInitComplete(ReadTimerVo readTimerVo) {
        if (readTimerVo != null) {
            // Ignores results for any video but the current one, for example a late reply for a
            // video already swiped away.
            if (TextUtils.isEmpty(littleVideoId) || !littleVideoId.equals(readTimerVo.getNewsId())) {
                return;
            }
            if (reader_time_ctrl != null) {
                reader_time_ctrl.setUiState();
            }

        }
    }


    /**
     * Always cancels the countdown. An empty id is replaced by a fixed placeholder so the
     * comparison still works. A different id starts a new video: 15 seconds again, the progress
     * view re-initialised and a next-video click reported. The same id keeps the remaining time.
     */
    private void prepared(int type, String videoId) {
        videoState = type;
        intervalStop();
        if (TextUtils.isEmpty(videoId)) {
            videoId = "emptyLittleVideoId";
        }
        if (!videoId.equals(littleVideoId)) {
            residueTime = allTime;
            littleVideoId = videoId;
            initScroll();
            BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
            vo.setReferer("page_little_video");
            vo.setSource("page_little_video");
            vo.setButtonType("button_little_video_next");
            vo.setItemId(littleVideoId);
            BuryingPointConstantUtils.buttonClick(getApplicationContext(), vo);
        }
    }

    /**
     * With time left, the progress view starts only while the activity is in front (isFront), and
     * its startScroll callback then starts the countdown. A non-empty id replaces littleVideoId.
     */
    private void playing(int type, String videoId) {
        LogUtils.d(TAG, "============playing==========type:" + type + "   videoId:" + videoId);
        videoState = type;
        if (residueTime <= 0) {
            stopReadTimer();
        } else {
            // 初始状态时或播放视频时开始阅读计时器；
            if (isFront) {
                startScroll();
            }
        }
        if (!TextUtils.isEmpty(videoId)) {
            littleVideoId = videoId;
        }
    }

    /**
     * Pausing stops both timers, while residueTime keeps the remaining seconds.
     */
    private void paused(int type, String videoId) {
        videoState = type;
        if (!TextUtils.isEmpty(videoId)) {
            littleVideoId = videoId;
        }
        stopReadTimer();
    }

    /**
     * Only records the state and the id; the timers are not touched here.
     */
    private void complete(int type, String videoId) {
        videoState = type;
        if (!TextUtils.isEmpty(videoId)) {
            littleVideoId = videoId;
        }
    }

    @Override
    public void stop(int reason) {
        intervalStop();
    }

    @Override
    public void complete(int reason) {
        intervalStop();
        LogUtils.d(TAG, "=====complete===");
    }

    @Override
    public void startScroll(int reason) {
        // 初始状态时或播放视频时开始阅读计时器；
        if (videoState == 2 || videoState == 1) {
            if (residueTime <= 0) {
                stopReadTimer();
            } else {
                intervalStart();
            }
        } else {
            stopReadTimer();
        }
        LogUtils.d(TAG, "=====startScroll===");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.golden_egg: {
                // Hides the egg, marks the dialog as open so play events and new eggs are held
                // back, and stops the timers before the ad is shown.
                golden_egg.setVisibility(View.GONE);
                isPopDoubleDialog = true;
                stopReadTimer();
                WaterModel waterModel = new WaterModel("yilan_little_video_detail_golden_egg");
                String adId = McnApplication.getApplication().getRemoteAdKey("YiLanLittleVideoGoldenEgg");
                // Falls back to a fixed ad id when remote config has none; the same id is reported
                // in the click event.
                if (TextUtils.isEmpty(adId)) {
                    adId = "1227";
                }
                waterModel.setAdId(adId);
                videoAdDialogUseManager.setGoldType(20013);
                videoAdDialogUseManager.showVideoAd(waterModel, 1);
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("page_little_video");
                clickVo.setButtonType("button_little_video_golden_egg");
                clickVo.setItemId(adId);
                clickVo.setSource("page_reward_video");
                BuryingPointConstantUtils.buttonClick(getApplicationContext(), clickVo);
            }
            break;
        }
    }
}
