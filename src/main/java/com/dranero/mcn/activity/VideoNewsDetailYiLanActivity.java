/*
 * Hosts the video player fragment for one video and drives a reading-reward timer, a golden-egg
 * reward ad and a double-coin prompt around it. onCreate binds the timer views, loads the
 * MediaInfo from the intent into the fragment, and builds three VideoAdDialogUseManager1
 * instances. Player events from the fragment's UserCallback and fragment switches from
 * onFragmentInteraction become numeric states passed to ReaderTimerCtrl.setCurrentState.
 * onInitComplete must coordinate with the player because playback can start before the timer has
 * loaded. How often the double-coin dialog appears is limited per day by a
 * "date_identification_count" string in shared preferences, written by the dialog's dismiss
 * listener and read by checkNeedShowDoubleCoin.
 */
package com.dranero.mcn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.fragment.detail.VideoNewsDetailYiLanFragment;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.mcn.view.news.ReaderTimerCtrl;
import com.dranero.mcn.view.news.ReaderTimerRel;
import com.dranero.view.energyball.WaterModel;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.player.UserCallback;
import com.yilan.sdk.player.entity.PlayData;
import com.yilan.sdk.ui.configs.PlayerConfig;
import com.yilan.sdk.user.YLUser;

/**
 * 视频详情
 */
public class VideoNewsDetailYiLanActivity extends BaseBusinessActivity implements ReaderTimerCtrl.OnDoubleListener, VideoNewsDetailYiLanFragment.OnFragmentInteractionListener, ReaderTimerCtrl.OnInitListener {

    /**
     * Set from the intent extra in initVideoFragment and replaced on each onFragmentInteraction;
     * most reward paths return early or fall back to "0" when it is null.
     */
    public MediaInfo mediaInfo;

    /**
     * isAgainPlaying records that playback (player event 2) began while isNewIntent was set but
     * before the timer finished initialising, so onInitComplete can apply state 3 afterwards.
     */
    public boolean isNewIntent, isAgainPlaying = false;

    /**
     * Drives the double-coin dialog shown from doubleCoin; it is refreshed in onResume and, like
     * the other two managers, destroyed in onDestroy.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager;
    /**
     * Used only by the golden-egg click in onClick.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManagerGoldenEgg;
    /**
     * Used only by showTemplate; built with fallback ad ids when the remote keys are empty.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager1;
    public ReaderTimerCtrl reader_time_ctrl;
    public GoldenEgg golden_egg;
    public ReaderTimerRel news_detail_gold_gain_tips;
    /**
     * Set true only by onInitComplete; cleared in onCreate and again once a deferred play state
     * has been applied.
     */
    public boolean isInitReadTimer = false;//判断是否初始化计时器，这个VideFragment中回调状态早于初始化计时器，这里需要处理解决

    /**
     * Holds the value last passed to the timer: player events 1, 8, 6, 2 and 3 map to 1, 7, 6, 3
     * and 5, and onFragmentInteraction sets 6.
     */
    public int videoState;//当前视频播放状态
    /**
     * Comes from the text after the last '?' of the media's referpage; onFragmentInteraction
     * overwrites it only with a non-empty value.
     */
    public String newsTypeId;


    @Override
    public void loadData() {

    }

    /**
     * The extra key "YiLanMediaInfo" must match the key initVideoFragment reads back with
     * getSerializableExtra.
     */
    public static Intent creatIntent(Context context, MediaInfo mediaInfo) {
        Intent intent = new Intent(context, VideoNewsDetailYiLanActivity.class);
        intent.putExtra("YiLanMediaInfo", mediaInfo);
        return intent;
    }

    /**
     * Pausing sends state 5 to the timer, the same state used for onStop and for player event 3.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (reader_time_ctrl != null) {
            reader_time_ctrl.setCurrentState(5);
        }
    }

    @Override
    public void onStart() {
        // Runs after onCreate, so news_detail_gold_gain_tips is already bound when initYLUser
        // changes its visibility.
        super.onStart();
        //每次进入登录
        initYLUser();
    }

    @Override
    public String getActionType() {
        // Uses the video id as the action type, or "Unknown" before any MediaInfo is known.
        return mediaInfo != null ? mediaInfo.getVideo_id() : "Unknown";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Golden-egg tap: hides the egg, then shows a reward video whose ad id comes from the
        // remote key, or "1203" when that key is empty, with gold type 10075, and logs the button
        // click.
        if (id == R.id.golden_egg) {
            golden_egg.setVisibility(View.GONE);
            WaterModel waterModel = new WaterModel("yilan_video_detail_golden_egg");
            String emar_video_detail_golden_egg = McnApplication.getApplication().getRemoteAdKey("yiLanVideoDetailGoldenEgg");
            waterModel.setAdId(TextUtils.isEmpty(emar_video_detail_golden_egg) ? "1203" : emar_video_detail_golden_egg);
            videoAdDialogUseManagerGoldenEgg.setGoldType(10075);
            videoAdDialogUseManagerGoldenEgg.showVideoAd(waterModel, 1);
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("video_detail");
            busyPointForClickVo.setButtonType("button_news_detail_golden_egg");
            busyPointForClickVo.setSource("page_reward_video");
            BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
        }
    }

    /**
     * Shows the early double-coin dialog labelled with the other-reward count, e.g. 20 gives
     * "20金币"; skipped when the manager has not been built yet.
     */
    @Override
    public void showTemplate(ReadTimerVo readTimerVo) {
        if (readTimerVo == null) return;
        //视频加倍
        if (videoAdDialogUseManager1 != null)
            videoAdDialogUseManager1.showDoubleCoinEarlyDialog(readTimerVo.getOtherRewardCount() + "金币", 3, "", "", "FirstLookTemplateAgainBtn");

    }

    /**
     * Timer callback: requests the double-coin prompt for the reward count, re-shows the golden
     * egg for the current video and refreshes the gain tips.
     */
    @Override
    public void onDouble(ReadTimerVo readTimerVo) {
        if (readTimerVo == null) return;
        doubleCoin(readTimerVo.getRewardCount());
        //刷新金蛋
        if (mediaInfo != null)
            golden_egg.showGoldenEgg(mediaInfo.getVideo_id(), 1);
        //刷新领取
        refreshGainGold(readTimerVo);
    }

    @Override
    public void initListener() {

    }

    /**
     * Runs from onCreate and again on each onFragmentInteraction, so the read-record check
     * restarts for every new video.
     */
    @Override
    public void initViewState() {

        if ("umeng_push".equals(getIntent().getStringExtra("jumpSource"))) {//若为推送，需要进行埋点
            // Entries tagged as coming from a push report task "903".
            NetUtils.getTaskReward(getApplicationContext(), "903", null);
        }
        if (null != mediaInfo) {
            RemoteAppConfigVo remoteAppConfigVo = mcnApplication.getRemoteAppConfigVo();
            if (remoteAppConfigVo != null && remoteAppConfigVo.getNewsPopConfig() != null) {
                String videoPopTime = remoteAppConfigVo.getNewsPopConfig().getVideoPopTime();
                int countTime = 0;
                try {
                    // A missing or non-numeric videoPopTime leaves countTime at 0, for example
                    // "abc" gives 0, instead of aborting the check.
                    countTime = Integer.valueOf(videoPopTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startCheckReadRecord(2, mediaInfo.getVideo_id(), countTime);
            }
        }

    }

    /**
     * Order matters: initReaderTime binds the views before initVideoFragment registers player
     * callbacks that update the timer, and initViewState runs after initVideoFragment so mediaInfo
     * is already loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_news_detail_yi_lan, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        isInitReadTimer = false;
        initReaderTime();
        initVideoFragment();
        initUmeng(savedInstanceState);
        initViewState();

        // The main double-coin manager is tied to the current video id, or "0" when no MediaInfo
        // arrived.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this,
                McnApplication.getApplication().getRemoteAdKey("VideoDetailReward"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallOne"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallTwo"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallThree"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), 3, 910,
                mediaInfo != null ? mediaInfo.getVideo_id() : "0", "VideoDetailYiLan");
        NetUtils.shuMeiReportUserAction();
        // Records dialog closes as "date_identification_count". A second -1 close on the same day
        // increments the count, e.g. "D_-1_2" becomes "D_-1_3". Any other identification, or a new
        // day, resets the value to "D_id_1".
        videoAdDialogUseManager.setVideoManagerBeforeDialog(new VideoAdDialogUseManager1.VideoAdManagerBeforeDialogDismiss() {
            @Override
            public void doubleCoinBeforeDialogDismiss(int identification) {
                String currentDateStr = DateUtils.formartDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE);
                //-1 代表关闭，当天累计关闭次数
                if (identification == -1) {
                    String doubleCoinCloseType = SharedPreferencesUtils.getString("video_detail_double_coin_close_type", null);
                    if (doubleCoinCloseType != null && doubleCoinCloseType.contains("_")) {
                        String[] split = doubleCoinCloseType.split("_");
                        int type = Integer.parseInt(split[1]);
                        if (split[0].equals(currentDateStr) && type == -1) {
                            SharedPreferencesUtils.putString("video_detail_double_coin_close_type", currentDateStr + "_" + identification + "_" + (Integer.parseInt(split[2]) + 1));
                            return;
                        }
                    }
                }
                SharedPreferencesUtils.putString("video_detail_double_coin_close_type", currentDateStr + "_" + identification + "_" + 1);
            }
        });


        // The golden-egg manager only needs the after-dialog big-image ad key.
        videoAdDialogUseManagerGoldenEgg = new VideoAdDialogUseManager1(this, 3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "YiLanVideoDetailGoldenEgg");

        String emar_FirstReadTaskAgainBtn = McnApplication.getApplication().getRemoteAdKey("FirstReadTaskAgainBtn");
        String emar_FirstReadTaskDoubleBtn = McnApplication.getApplication().getRemoteAdKey("FirstReadTaskDoubleBtn");
        String emar_RegisterAndSignInBall = McnApplication.getApplication().getRemoteAdKey("RegisterAndSignInBall");
        // Empty remote keys fall back to "1225", "1226" and "1212"; the RegisterAndSignInBall key
        // fills all three ball slots.
        videoAdDialogUseManager1 = new VideoAdDialogUseManager1(this, TextUtils.isEmpty(emar_FirstReadTaskAgainBtn) ? "1225" : emar_FirstReadTaskAgainBtn, TextUtils.isEmpty(emar_FirstReadTaskDoubleBtn) ? "1226" : emar_FirstReadTaskDoubleBtn, TextUtils.isEmpty(emar_RegisterAndSignInBall) ? "1212" : emar_RegisterAndSignInBall, TextUtils.isEmpty(emar_RegisterAndSignInBall) ? "1212" : emar_RegisterAndSignInBall, TextUtils.isEmpty(emar_RegisterAndSignInBall) ? "1212" : emar_RegisterAndSignInBall, McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), 3, 20030, "", "YiLanVideoDetailFirstRead");
    }

    /**
     * 刷新领取金币
     */
    private void refreshGainGold(@Nullable ReadTimerVo readTimerVo) {
        news_detail_gold_gain_tips.refreshGoldUI(readTimerVo);
    }

//--------------------------------------------  阅读时长处理  --------------------------------------------

    /**
     * 初始化阅读时长
     */
    private void initReaderTime() {
        // Connects the golden egg to the timer controller and registers this activity for
        // double-reward callbacks; every other field use depends on these bindings.
        reader_time_ctrl = findViewById(R.id.reader_time_ctrl);
        reader_time_ctrl.setOnDoubleListener(this);
        reader_time_ctrl.setReferer("video_detail");
        reader_time_ctrl.setSource("page_web_read_reward_rule");
        golden_egg = findViewById(R.id.golden_egg);
        golden_egg.setOnClickListener(this);
        golden_egg.hideClose();
        reader_time_ctrl.setGoldenEgg(golden_egg);
        news_detail_gold_gain_tips = findViewById(R.id.news_detail_gold_gain_tips);
    }

    /**
     * Called once the timer's initial state has loaded. If playback already started (videoState 3)
     * during a new-intent switch, the deferred play state is sent now and both flags are cleared.
     */
    @Override
    public void onInitComplete(ReadTimerVo readTimerVo) {
        isInitReadTimer = true;
        if (videoState == 3) {
            if (isAgainPlaying) {
                isNewIntent = false;
                isInitReadTimer = false;
                setReadTimerState(videoState);
            }
        }
        // Without MediaInfo the tips are keyed to article "0".
        if (mediaInfo != null)
            news_detail_gold_gain_tips.setArticleInfo(mediaInfo.getVideo_id(), newsTypeId, 1);
        else
            news_detail_gold_gain_tips.setArticleInfo("0", newsTypeId, 1);
        news_detail_gold_gain_tips.initUiState(readTimerVo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through goBack, so the finish animation runs instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (reader_time_ctrl != null) {
            reader_time_ctrl.setCurrentState(5);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All teardown shares one try block: if a destroy call throws, the error is printed and
        // the remaining calls after it are skipped.
        try {
            if (videoAdDialogUseManager != null) {
                videoAdDialogUseManager.destroy();
            }
            if (videoAdDialogUseManagerGoldenEgg != null)
                videoAdDialogUseManagerGoldenEgg.destroy();
            if (videoAdDialogUseManager1 != null)
                videoAdDialogUseManager1.destroy();
            if (golden_egg != null)
                golden_egg.destroy();
            if (reader_time_ctrl != null) {
                reader_time_ctrl.stop();
                reader_time_ctrl.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set by startScroll and cleared by stop; the delayed hint in stop reads it to detect a new
     * scroll.
     */
    public boolean isStartScroll = false;//判读是否阅读触摸屏幕进行滑动

    @Override
    public void startScroll(int type) {
        // A new scroll hides the touch hint and marks the tips as scrolled.
        if (reader_time_ctrl != null) {
            reader_time_ctrl.hideTouchHint();
            isStartScroll = true;
        }
        if (news_detail_gold_gain_tips != null)
            news_detail_gold_gain_tips.setScrolled(true);
    }

    @Override
    public void stop(final int state, boolean showHint) {
        isStartScroll = false;
        if (showHint) {//显示提示
            // Waits 500 ms and shows the hint only if no scroll restarted meanwhile, so a quick
            // stop-then-scroll shows no hint.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStartScroll) {
                        if (reader_time_ctrl != null)
                            reader_time_ctrl.showTouchHint(state);
                        if (news_detail_gold_gain_tips != null)
                            news_detail_gold_gain_tips.setScrolled(false);
                    }
                }
            }, 500L);
        }
    }


    @Override
    public void complete(int totalScroll) {
        // Clears the scrolled flag once a scroll completes.
        if (news_detail_gold_gain_tips != null)
            news_detail_gold_gain_tips.setScrolled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置信息
        refreshUserInfo();
        // Refreshes the double-coin manager each time the screen returns to the foreground.
        if (videoAdDialogUseManager != null)
            videoAdDialogUseManager.refresh();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Needs a logged-in user and a known video; otherwise the timer keeps its current setup.
        if (McnApplication.getApplication().getCurrentUser() == null || !McnApplication.getApplication().isLogin() || mediaInfo == null)
            return;

        if (reader_time_ctrl != null) {
            reader_time_ctrl.setClassName(VideoNewsDetailYiLanActivity.class.getSimpleName())
                    .setArticleInfo(mediaInfo.getVideo_id(), newsTypeId);
            // Requests the initial timer state with type 1; the result arrives through
            // onInitComplete.
            reader_time_ctrl.loadInitialState(1);
            reader_time_ctrl.setOnInitListener(this);
        }
    }

    /**
     * 加倍显示
     */
    public void doubleCoin(String coinCount) {
        // Shows the dialog only when the server sets popUpFlag, coinCount parses to a value above
        // 0, and the daily close limit allows it. For example, "30" shows "恭喜获得30金币", while "abc"
        // parses to 0 and nothing is shown.
        if (null == mediaInfo) return;
        NetUtils.isShowDoubleCoinDialog(mediaInfo.getVideo_id(), 1, new McnCallBack() {
            @Override
            public void callBack(Object object) {
                if (object instanceof DoubleCoinVo) {
                    DoubleCoinVo doubleVo = (DoubleCoinVo) object;
                    if (doubleVo.isPopUpFlag()) {
                        int coinCountInt = 0;
                        try {
                            coinCountInt = Integer.valueOf(coinCount);
                        } catch (Exception e) {
                            //解析失败按0处理
                        }
                        if (coinCountInt > 0) {
                            if (checkNeedShowDoubleCoin(doubleVo.getCloseAfterCount()))
                                videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + coinCountInt + "金币", 4, "", "");
                        }
                    }
                }
            }
        });

    }

    /**
     * 检测是否显示
     *
     * @param closeCount 关闭后出现配置条数
     * @return
     */
    private boolean checkNeedShowDoubleCoin(int closeCount) {
        // Reads the value written by the dismiss listener in onCreate. With "D_-1_3" stored for
        // today, closeCount 2 returns false because 3 > 2, and closeCount 3 returns true.
        String currentDateStr = DateUtils.formartDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE);
        String doubleCoinCloseType = SharedPreferencesUtils.getString("video_detail_double_coin_close_type", null);
        if (doubleCoinCloseType != null) {
            try {
                if (doubleCoinCloseType.contains("_")) {
                    String[] split = doubleCoinCloseType.split("_");
                    boolean isToday = split[0].equals(currentDateStr);
                    int type = Integer.parseInt(split[1]);
                    if (type == -1) {//是否选择的关闭 如果不是当天的。都显示。
                        // A close entry from an earlier day is removed and the dialog is allowed.
                        if (!isToday) {
                            SharedPreferencesUtils.removeStrList("video_detail_double_coin_close_type");
                        } else {
                            if (Integer.parseInt(split[2]) > closeCount)
                                return false;
                        }
                    }
                }
            } catch (Exception e) {
                // A value that cannot be parsed is removed, so the next check starts clean and
                // returns true.
                SharedPreferencesUtils.removeStrList("video_detail_double_coin_close_type");
            }
        }
        return true;
    }


    private void goBack() {
        // Ends the screen through the base class's finish animation.
        finishAnim();
    }

    @Override
    public void onFragmentInteraction(MediaInfo mediaInfo, String newsTypeId, boolean isNewIntent) {
        // Sends state 6 for the previous video before mediaInfo is replaced.
        videoState = 6;
        setReadTimerState(videoState);
        this.mediaInfo = mediaInfo;
        if (!TextUtils.isEmpty(newsTypeId))
            this.newsTypeId = newsTypeId;
        this.isNewIntent = isNewIntent;
        NetUtils.shuMeiReportUserAction();
        initViewState();
        // Guests and users whose status is not 0 get the timer stopped and hidden.
        if (McnApplication.getApplication().isLogin()) {
            if (McnApplication.getApplication().getCurrentUser().status != 0) {
                hideReadTimer();
                return;
            }
            if (mediaInfo != null && reader_time_ctrl != null) {
                reader_time_ctrl.setClassName(VideoNewsDetailYiLanActivity.class.getSimpleName())
                        .setArticleInfo(mediaInfo.getVideo_id(), this.newsTypeId);
                // Registers the listener before loading so onInitComplete can apply a play state
                // that arrived early.
                reader_time_ctrl.setOnInitListener(this);
                reader_time_ctrl.loadInitialState(1);
                reader_time_ctrl.hideTip();

            }
        } else {
            hideReadTimer();
        }
    }


    /**
     * 设置计时器状态
     *
     * @param state
     */
    private void setReadTimerState(int state) {
        // Null-safe because player callbacks can arrive at any time.
        if (reader_time_ctrl != null)
            reader_time_ctrl.setCurrentState(state);
    }

    /**
     * 初始化 Umeng
     */
    private void initUmeng(Bundle savedInstanceState) {
        // Shows the in-app card only on a fresh creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            //开启友盟
            InAppMessageManager.getInstance(this).setPlainTextSize(18, 16, 16);
            InAppMessageManager.getInstance(this)
                    .showCardMessage(this, "VideoNewsDetailActivity", new IUmengInAppMsgCloseCallback() {
                        @Override
                        public void onClose() {
                        }
                    });
        }
    }

    /**
     * 初始化视频Fragment
     */
    private void initVideoFragment() {
        mediaInfo = (MediaInfo) getIntent().getSerializableExtra("YiLanMediaInfo");
        Bundle bundle = new Bundle();
        if (null != mediaInfo) {
            bundle.putSerializable("data", mediaInfo);
            String referpage = mediaInfo.getReferpage();//新闻类型
            if (!TextUtils.isEmpty(referpage) && referpage.contains("?")) {
                // Example: referpage "list?12" gives newsTypeId "12".
                newsTypeId = referpage.substring(referpage.lastIndexOf("?") + 1);
            }
        }
        PlayerConfig.getInstance().setCommentType(0);
        VideoNewsDetailYiLanFragment videoNewsDetailYiLanFragment = VideoNewsDetailYiLanFragment.newInstance(newsTypeId);
        videoNewsDetailYiLanFragment.setArguments(bundle);
        // The fragment is committed even if state has already been saved, at the risk of losing it
        // on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_contain, videoNewsDetailYiLanFragment)
                .commitAllowingStateLoss();
        videoNewsDetailYiLanFragment.setUserCallBack(new UserCallback() {
            @Override
            public boolean event(int i, PlayData playData, int i1) {
                //根据播放事件更新计时器状态
                switch (i) {
                    case 1:
                        videoState = 1;
                        setReadTimerState(videoState);
                        break;
                    case 8:
                        videoState = 7;
                        setReadTimerState(videoState);
                        break;
                    case 6:
                        videoState = 6;
                        setReadTimerState(videoState);
                        break;
                    case 2:
                        videoState = 3;
                        // On a new intent, play state 3 is applied at once only if the timer is
                        // initialised; otherwise isAgainPlaying defers it to onInitComplete.
                        if (isNewIntent) {
                            isAgainPlaying = true;
                            if (isInitReadTimer) {
                                isAgainPlaying = false;
                                isNewIntent = false;
                                setReadTimerState(videoState);
                            }
                        } else {
                            setReadTimerState(videoState);
                        }
                        break;
                    case 3:
                        videoState = 5;
                        setReadTimerState(videoState);
                        break;
                }
                // Returns false for every event.
                return false;
            }
        });
    }

    /**
     * 初始化伊览用户信息
     */
    private void initYLUser() {
        UserVo currentUser = McnApplication.getApplication().getCurrentUser();
        // No user, or ifFirstTime below 0, logs the player SDK out and hides the gold tips;
        // otherwise the SDK logs in with the user's profile and id.
        if (currentUser == null || currentUser.ifFirstTime < 0){
            YLUser.getInstance().logout();
            news_detail_gold_gain_tips.setVisibility(View.GONE);
        }else {
            YLUser.getInstance().login(currentUser.nickName, currentUser.headurl, currentUser.mobile, String.valueOf(currentUser.userId));
            news_detail_gold_gain_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示ReadTimer
     */
    private void showReadTimer() {
        // Applies the same login and status checks as onFragmentInteraction before resuming the
        // timer with scroll().
        if (McnApplication.getApplication().getCurrentUser() == null || !McnApplication.getApplication().isLogin()) {
            hideReadTimer();
            return;
        }
        if (McnApplication.getApplication().getCurrentUser().status != 0) {
            hideReadTimer();
            return;
        }
        if (reader_time_ctrl != null && mediaInfo != null) {
            reader_time_ctrl.setArticleInfo(mediaInfo.getVideo_id(), newsTypeId);
            reader_time_ctrl.scroll();
            reader_time_ctrl.setClassName(VideoNewsDetailYiLanActivity.class.getSimpleName());
        }
    }

    /**
     * 隐藏ReadTimer
     */
    private void hideReadTimer() {
        if (reader_time_ctrl != null) {
            // Stops the timer before hiding it so it stops running while invisible.
            reader_time_ctrl.stop();
            reader_time_ctrl.setVisibility(View.GONE);
        }
    }
}
