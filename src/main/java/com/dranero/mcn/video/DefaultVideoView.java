/*
 * Extends the HappyVideoStd player with share buttons, a mobile-data warning panel, an
 * interstitial ad shown while paused in screen 2, short reward tips and play tracking. init wires
 * the click and touch listeners, and onClick routes each control. The state hooks
 * (updateStartImage, onStatePlaying, onStatePause, changeUiToPlayingClear) switch the overlays and
 * open or close the ad. onEvent keeps startPlayTime, pauseStartPlayTime, pausePlayTime and
 * sessionid, and playFinishUpdate reads them to report watched time. startWindowFullscreen builds
 * a second instance and copies these fields into it, and a network observer, added on attach and
 * removed on detach, resumes or pauses playback when connectivity changes.
 */
package com.dranero.mcn.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.Vo.VideoDetailVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.event.ClosePlayViewEvent;
import com.dranero.mcn.event.VideoClickEvent;
import com.dranero.mcn.network.Network;
import com.dranero.mcn.network.NetworkChange;
import com.dranero.mcn.network.NetworkWatcher;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.ShareSdkUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.video.HappyDataSource;
import com.dranero.video.HappyMediaManager;
import com.dranero.video.HappyUtils;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;
import com.dranero.video.HappyVideoStd;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Observable;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：统一视频播放View
 */
public class DefaultVideoView extends HappyVideoStd {
    /**
     * Context given to the constructors. loadInterAd casts it to Activity, so this view has to be
     * built from an Activity for the pause ad to load.
     */
    public Context mContext;

    /**
     * The callback is optional: every place that calls it checks for null first.
     */
    public void setCallBack(PlayVideodismissWifiCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Wall-clock start in ms, set by onEvent for event 0 (start) and event 2 (replay). It is the
     * base for realTime in playFinishUpdate.
     */
    public Long startPlayTime = 0L;
    public Long pauseStartPlayTime = 0L;//暂停开始时间
    /**
     * Sum of finished pauses, added to by event 4 and reset to 0 by events 0 and 2. Two pauses of
     * 3000 and 2000 ms leave 5000.
     */
    public Long pausePlayTime = 0L;//暂停所用时间

    public DefaultVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * startWindowFullscreen calls this one-argument constructor through reflection, so any
     * subclass must keep a public constructor that takes only a Context.
     */
    public DefaultVideoView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
    }

    /**
     * Mini play/pause button. onClick forwards its clicks to startButton, and updateStartImage
     * keeps its icon in step with the start button.
     */
    public ImageView iv_view_videoDefault_miniPlayPause;
    /**
     * Play-over panel, shown only when currentState is 6 (play complete).
     */
    public ViewGroup ll_play_over;
    /**
     * Mobile-data warning panel, shown by showWifiDialog and hidden by dismissWifiDialog or the
     * continue button.
     */
    public ViewGroup wifi_show_layout;
    public PlayVideodismissWifiCallBack callBack;
    public ShareContentVo shareContentVo;
    public Activity activity;
    public ViewGroup start_layout;
    public ImageView iv_video_share_point;
    /**
     * Static, so a single tip popup is shared by all instances: showing a tip in one view
     * dismisses the tip of another, and closePop can reach it without an instance.
     */
    public static PopupWindow tipPop;

    /**
     * The layout must hold every id that init looks up, or the listener calls there throw
     * NullPointerException.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_video_default;
    }

    /**
     * showWifiCallback comes from showWifiDialog, startPlayCallback from startPlay with the
     * current object, and playCompleteCallback from updateStartImage on completion.
     */
    public interface PlayVideodismissWifiCallBack {
        void showWifiCallback(DefaultVideoView defaultVideoView);

        void startPlayCallback(Object object);

        void playCompleteCallback(DefaultVideoView defaultVideoView);
    }

    /**
     * Overwrites the description on the object passed in, so the caller's instance is changed too.
     * The activity is what the two WeChat share buttons use.
     */
    public void setShareContent(ShareContentVo vo, Activity mActivity) {
        shareContentVo = vo;
        if (shareContentVo != null) {
            shareContentVo.setDes("不一样的头条");
        }
        activity = mActivity;
    }

    /**
     * The bound data item. When it is null, onEvent and playFinishUpdate skip all tracking;
     * VideoDetailVo and VideoChildNewsVo provide the content and pgc ids.
     */
    public Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * When not empty, it takes the place of the id read from object in both tracking methods.
     */
    public String newsId;//视频id

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Passed through to the playFinish report and copied into the fullscreen instance.
     */
    public String typeId;

    @Override
    public void init(Context context) {
        // super.init must run first because it inflates the layout that the findViewById calls
        // below search.
        super.init(context);
        iv_view_videoDefault_miniPlayPause = findViewById(R.id.iv_view_videoDefault_miniPlayPause);
        ll_play_over = findViewById(R.id.ll_play_over);
        wifi_show_layout = findViewById(R.id.wifi_show_layout);
        iv_video_share_point = findViewById(R.id.iv_video_share_point);
        iv_video_share_point.setOnClickListener(this);
        start_layout = findViewById(R.id.start_layout);

        iv_view_videoDefault_miniPlayPause.setOnClickListener(this);
        findViewById(R.id.wxChat_text).setOnClickListener(this);
        findViewById(R.id.wxCircle_text).setOnClickListener(this);
        replayTextView.setOnClickListener(this);
        findViewById(R.id.tv_wifi_button).setOnClickListener(this);
        setOnClickListener(this);
        // Both touch listeners return false so the click still fires. They only store the
        // ACTION_DOWN event, whose coordinates onEvent sends with the play and replay clicks.
        replayTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    reEvent = event;
                }
                return false;
            }
        });
        startButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playEvent = event;
                }
                return false;
            }
        });
    }

    /**
     * Built as a random UUID plus the content id on start and replay. It stays the same across
     * pause and resume and is copied into the fullscreen instance.
     */
    public String sessionid;//视频播放id,每个视频播放生成一个id

    // 自动播放：无地址时提示，非wifi且未确认过时弹出流量提示
    public void autoPlayVideo() {
        // Stores in the static HappyVideo.isShowBar whether the action bar is showing. onEvent
        // later reads it to set the play button visibility.
        ActionBar actionBar = HappyUtils.getAppCompActivity(getContext()).getSupportActionBar();
        HappyVideo.isShowBar = actionBar != null && actionBar.isShowing();
        // Without a current url it only shows a toast: state and events are untouched.
        if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        // When HappyUtils.getNetworkState returns 0, it goes straight to the error state without
        // starting.
        if (HappyUtils.getNetworkState(getContext()) == 0) {
            onStateError();
            return;
        }
        // Acts only when currentState is 0; in any other state this call does nothing.
        if (currentState == 0) {
            String url = jzDataSource.getCurrentUrl().toString();
            // Urls beginning with "file" or "/" are local and skip the warning. Other urls off
            // Wi-Fi show the panel unless the static WIFI_TIP_DIALOG_SHOWED was set by an earlier
            // confirmation.
            if (!url.startsWith("file") && !url.startsWith("/")
                    && !HappyUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            // onEvent(0) runs after startVideo, stamping startPlayTime and making a new sessionid
            // for this playback.
            startVideo();
            setKeepScreenOn(true);
            onEvent(0);
        }
    }

    @Override
    public void changeVideoPosition(long position) {
        super.changeVideoPosition(position);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first; the switch below only adds behaviour for
        // this layout's ids.
        super.onClick(v);
        if (v.getId() == R.id.iv_view_videoDefault_miniPlayPause) {
            startButton.performClick();
        }
        switch (v.getId()) {
            case R.id.iv_video_share_point:
                // The share point posts its event only in screens 0 and 1.
                if (currentScreen == 0 || currentScreen == 1)
                    EventBus.getDefault().post(new VideoClickEvent(1));
                break;
            case R.id.replay_text:
                startButton.performClick();
                break;
            // Going offline here returns before the static flag is set, so the warning can appear
            // again later. Otherwise the flag is set, and from then on autoPlayVideo skips the
            // warning in every instance.
            case R.id.tv_wifi_button://继续播放点击
                wifi_show_layout.setVisibility(GONE);
                thumbImageView.setEnabled(true);
                if (HappyUtils.getNetworkState(getContext()) == 0) {
                    onStateError();
                    return;
                }
                onEvent(103);
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
                break;
            case R.id.wxChat_text:
                ShareSdkUtils.shareToWx(activity, umShareListener, shareContentVo);
                break;
            case R.id.wxCircle_text:
                ShareSdkUtils.shareToWxCircle(activity, umShareListener, shareContentVo);
                break;
            case R.id.back:
                // Outside screen 2 it asks for the play view to close. In screen 2 it only closes
                // any open pause ad, and the base onClick has already handled the back action.
                if (currentScreen != 2) {
                    EventBus.getDefault().post(new ClosePlayViewEvent());
                } else {
                    if (interAd != null) {
                        interAd.closeAd();
                        interAd = null;
                    }
                }
                break;
        }
    }

    /**
     * All callbacks are empty, so share results, errors and cancels are ignored.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Closes the ad loaded on pause as soon as playback runs again. In screen 2 it then
        // applies fullScreenConfig again.
        closeInterAd();
        if (currentScreen == 2) {
            fullScreenConfig();
        }
    }

    @Override
    public void setUp(HappyDataSource jzDataSource, int screen) {
        // super.setUp sets currentScreen, and every branch below depends on that value. A screen
        // value other than 0 to 3 only reaches setSystemTimeAndBattery.
        super.setUp(jzDataSource, screen);
        titleTextView.setText(jzDataSource.title);
        if (currentScreen == 2) {
            fullscreenButton.setImageResource(R.mipmap.ic_video_player_mini);
            backButton.setVisibility(VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
            batteryTimeLayout.setVisibility(VISIBLE);
            iv_video_share_point.setVisibility(GONE);
            // A single url hides the clarity switch; with two or more, the label shows the current
            // key.
            if (jzDataSource.urlsMap.size() == 1) {
                clarity.setVisibility(GONE);
            } else {
                clarity.setText(jzDataSource.getCurrentKey().toString());
                clarity.setVisibility(VISIBLE);
            }
            changeStartButtonSize((int) getResources().getDimension(R.dimen.view_start_button_w_h_fullscreen));
        } else if (currentScreen == 0 || currentScreen == 1) {
            fullscreenButton.setImageResource(R.mipmap.ic_video_player_max);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
            iv_video_share_point.setVisibility(VISIBLE);
            changeStartButtonSize((int) getResources().getDimension(R.dimen.view_start_button_w_h_normal));
            batteryTimeLayout.setVisibility(GONE);
            clarity.setVisibility(GONE);
            closeInterAd();
        } else if (currentScreen == 3) {
            tinyBackImageView.setVisibility(VISIBLE);
            iv_video_share_point.setVisibility(GONE);
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            batteryTimeLayout.setVisibility(GONE);
            clarity.setVisibility(GONE);
            closeInterAd();
        }
        setSystemTimeAndBattery();
        // A one-shot flag, cleared before use so the back press is triggered only once. This view
        // is made the first floor before backPress runs.
        if (tmp_test_back) {
            tmp_test_back = false;
            HappyVideoMgr.setFirstFloor(this);
            HappyVideo.backPress();
        }
    }

    @Override
    public void showWifiDialog() {
        // The callback is told before the panel is shown. Disabling the thumbnail stops a tap on
        // it from starting playback while the warning is up; dismissWifiDialog undoes each of
        // these steps.
        if (callBack != null)
            callBack.showWifiCallback(DefaultVideoView.this);
        thumbImageView.setEnabled(false);
        startButton.setVisibility(GONE);
        wifi_show_layout.setVisibility(VISIBLE);
        retry_layout.setVisibility(GONE);
    }

    @Override
    public void startWindowFullscreen(final int type) {
        // Posts a Boolean true on the default EventBus; changeUiToPlayingClear posts false in
        // screens 0 and 1.
        EventBus.getDefault().post(true);
        LogUtils.d("HappyVD", "startWindowFullscreen  [" + this.hashCode() + "] ");
        HappyVideo.hideSupportActionBar(getContext());

        // Any view with the fullscreen id is removed from the activity content first, so only one
        // fullscreen instance exists at a time.
        ViewGroup vp = (HappyUtils.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View old = vp.findViewById(R.id.view_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The media manager's texture view is detached from this container so that the new
        // instance can attach it with addTextureView.
        textureViewContainer.removeView(HappyMediaManager.textureView);
        try {
            // Creates the same runtime class as this view, so subclasses go fullscreen as
            // themselves.
            final DefaultVideoView hapticsVideo = (DefaultVideoView) getClass().getConstructor(Context.class).newInstance(getContext());
            hapticsVideo.setId(R.id.view_fullscreen_id);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vp.addView(hapticsVideo, lp);
            hapticsVideo.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // setUp with screen 2 comes before setState, so the fullscreen controls are laid out
            // before the copied state is applied.
            hapticsVideo.setUp(jzDataSource, 2);
            hapticsVideo.setState(currentState);
            hapticsVideo.isFullScreenNow = true;
            hapticsVideo.addTextureView();
            HappyVideoMgr.setSecondFloor(hapticsVideo);
            HappyUtils.setRequestedOrientation(getContext(), type);
            // This inline view drops to its normal state while the fullscreen instance takes over
            // playback.
            onStateNormal();//other windows are in normal state
            hapticsVideo.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            hapticsVideo.startProgressTimer();
            // Copying the ids and timing fields lets playFinishUpdate on the fullscreen instance
            // report the same session and the same watched time.
            hapticsVideo.newsId = newsId;
            hapticsVideo.callBack = callBack;
            hapticsVideo.typeId = typeId;
            hapticsVideo.referer = referer;
            hapticsVideo.reward = reward;
            hapticsVideo.sessionid = sessionid;
            hapticsVideo.object = object;
            hapticsVideo.startPlayTime = startPlayTime;
            hapticsVideo.pauseStartPlayTime = pauseStartPlayTime;
            hapticsVideo.pausePlayTime = pausePlayTime;
            if (onPlayStatusCallBack != null) {
                hapticsVideo.setOnPlayStatusCallBack(onPlayStatusCallBack);
            }
            HappyVideo.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();

        } catch (Exception e) {
            // Any failure here is only printed and is not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pause ads are loaded only in screen 2, so turning to portrait closes any open ad and
        // drops the reference.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**关闭广告**/
            if (interAd != null) {
                interAd.closeAd();
                interAd = null;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer lives only while the view is attached; onDetachedFromWindow removes it from
        // the singleton again.
        NetworkChange.getInstance().addObserver(watcher);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkChange.getInstance().deleteObserver(watcher);
    }

    public NetworkWatcher watcher = new NetworkWatcher() {
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            // Network changes are ignored while the view is in screen 1.
            if (currentScreen == 1) {
                return;
            }
            // The argument is cast to Network, so the observable must pass a Network instance.
            Network network = (Network) arg;
            if (network.isConnected()) {
                if (network.isWifi()) {
                    // On Wi-Fi it hides the warning, redraws the start image, resumes and sets the
                    // static flag so that the warning is not shown again.
                    onEvent(103);
                    dismissWifiDialog();
                    updateStartImage();
                    startVideo();
                    WIFI_TIP_DIALOG_SHOWED = true;
                } else {
                    // On a connection other than Wi-Fi it stamps the pause start, pauses the
                    // shared media manager and shows the warning. onStatePause also loads the
                    // pause ad when in screen 2.
                    onEvent(3);
                    Log.d("HappyVD", "pauseVideo [" + this.hashCode() + "] ");
                    HappyMediaManager.pause();
                    onStatePause();
                    showWifiDialog();
                }
            } else {
                // With no connection it pauses in the same way, but shows the error state instead
                // of the warning.
                onEvent(3);
                Log.d("HappyVD", "pauseVideo [" + this.hashCode() + "] ");
                HappyMediaManager.pause();
                onStatePause();
                dismissWifiDialog();
                onStateError();
            }
        }
    };

    /**
     * Blocks repeat tips for logged-in users. It is set false when a tip shows and set true again
     * by the 2-second dismiss task in showVideoTip.
     */
    public boolean isShow = true;

    @Override
    public void saveState(HappyVideo jzv) {
        super.saveState(jzv);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Logged in: the tip needs a duration of at least 60000 ms, a position in [3000, 4000), no
        // saved flag for this user id, and isShow. A 90000 ms video at 3500 ms shows it once, and
        // the per-user flag stops it on later videos. Logged out: a single app-wide flag and the
        // same one-second window, with no duration check. A tip appears only if an onProgress call
        // falls inside that window.
        if (McnApplication.getApplication().isLogin()) {
            int userId = McnApplication.getApplication().getCurrentUserId();
            if (duration >= 60 * 1000 && position >= 3000 && position < 4000 && !McnApplication.getApplication().getAppConfig().isTipVideoAwardForLogin(String.valueOf(userId)) && isShow) {
                McnApplication.getApplication().getAppConfig().saveTipVideoAwardForLogin(String.valueOf(userId));
                isShow = false;
                showVideoTip("看视频也能赚金币");
            }
        } else {
            if (!McnApplication.getApplication().getAppConfig().isTipVideoAward() && position >= 3000 && position < 4000) {
                McnApplication.getApplication().getAppConfig().setTipVideoAward(true);
                showVideoTip("登录后观看可获得金币奖励");
            }
        }
    }

    @Override
    public void dismissWifiDialog() {
        // Reverses showWifiDialog and also hides retry_layout.
        super.dismissWifiDialog();
        wifi_show_layout.setVisibility(GONE);
        thumbImageView.setEnabled(true);
        startButton.setVisibility(VISIBLE);
        retry_layout.setVisibility(GONE);
    }

    private void showVideoTip(String text) {
        // Any earlier tip is dismissed first, so at most one tip popup is open.
        if (null != tipPop) {
            tipPop.dismiss();
            tipPop = null;
        }
        View top = LayoutInflater.from(getContext()).inflate(R.layout.view_video_tip_pop, null);
        tipPop = new PopupWindow(top, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_view_videoTipPop_des = top.findViewById(R.id.tv_view_videoTipPop_des);
        tv_view_videoTipPop_des.setText(text);
        tipPop.setAnimationStyle(R.style.AnimLeft);
        // Anchored below this view and moved up by 40 dp, so the popup sits over the view's bottom
        // edge.
        tipPop.showAsDropDown(this, 0, -ScreenUtils.dip2px(mContext, 40.0f));
        Handler mHandle = new Handler(Looper.getMainLooper());
        // After 2000 ms it dismisses whatever tipPop holds at that moment, which may be a newer
        // tip, and sets isShow back to true. tipPop itself is not cleared here.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != tipPop) {
                        tipPop.dismiss();
                    }
                    isShow = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void updateStartImage() {
        // State 3 (playing) shows pause icons. State 7 hides the start button, and state 6
        // (complete) shows the play-over panel and notifies the callback. Every other state shows
        // play icons.
        if (currentState == 3) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.click_pause_selector);
            iv_view_videoDefault_miniPlayPause.setImageResource(R.mipmap.ic_video_bottom_pause);
            ll_play_over.setVisibility(View.INVISIBLE);
        } else if (currentState == 7) {
            startButton.setVisibility(View.INVISIBLE);
            ll_play_over.setVisibility(View.INVISIBLE);
        } else if (currentState == 6) {
            startButton.setVisibility(View.INVISIBLE);
            ll_play_over.setVisibility(View.VISIBLE);
            if (callBack != null) {
                callBack.playCompleteCallback(this);
            }
        } else {
            startButton.setImageResource(R.drawable.click_play_selector);
            iv_view_videoDefault_miniPlayPause.setImageResource(R.mipmap.ic_video_bottom_play);
            ll_play_over.setVisibility(View.INVISIBLE);
            startButton.setVisibility(VISIBLE);
        }
        // start_layout always takes the start button's final visibility.
        start_layout.setVisibility(startButton.getVisibility());
        if (playButtonVisiable != null) {
            if (currentState == 7 || currentState == 6) {
                playButtonVisiable.playButtonVisible(View.INVISIBLE);
            } else {
                playButtonVisiable.playButtonVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        // This override does not call super. Screens 2, 0 and 1 leave only the sixth control
        // visible, set the pause icon and close a showing tip. Only 0 and 1 post Boolean false on
        // the EventBus, and screen 3 changes nothing.
        switch (currentScreen) {
            case 2:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE);
                iv_view_videoDefault_miniPlayPause.setImageResource(R.mipmap.ic_video_bottom_pause);
                if (tipPop != null && tipPop.isShowing())
                    tipPop.dismiss();
                break;
            case 0:
            case 1:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE);
                iv_view_videoDefault_miniPlayPause.setImageResource(R.mipmap.ic_video_bottom_pause);
                EventBus.getDefault().post(false);
                if (tipPop != null && tipPop.isShowing())
                    tipPop.dismiss();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Filled on the first pause ad from the remote key "default_Video_View" and kept for later ads
     * while it is not empty.
     */
    public String adIdVideo = "";

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Loading happens after the base pause handling; loadInterAd returns at once outside
        // screen 2.
        loadInterAd();
    }

    /**
     * At most one ad is held at a time: every path that replaces or drops it calls closeAd first,
     * except onAdClose, which only clears the reference.
     */
    public SdkInterstitialNativeAd interAd;

    //暂停状态，加载插屏广告
    private void loadInterAd() {
        // Any earlier ad is closed before a new one is made, so repeated pauses never stack ads.
        if (currentScreen != 2)
            return;
        if (interAd != null) {
            interAd.closeAd();
            interAd = null;
        }
        if (TextUtils.isEmpty(adIdVideo))
            adIdVideo = McnApplication.getApplication().getRemoteAdKey("default_Video_View");
        interAd = new SdkInterstitialNativeAd((Activity) mContext, adIdVideo);
        interAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                LogUtils.i("VideoAd", "success");
            }

            @Override
            public void onDataLoadAdFailed(int i, String s) {
                LogUtils.i("VideoAd", "fail");
            }

            @Override
            public void onAdViewShow() {
            }

            @Override
            public void onAdViewClick() {
                // Clicking the ad closes it through the same path that resuming playback uses.
                closeInterAd();
            }

            @Override
            public void onAdClose() {
                // The ad closed itself, so only the reference is cleared and closeAd is not called
                // again.
                if (interAd != null) {
                    interAd = null;
                }
            }
        });
        interAd.loadAd();
    }

    //关闭插屏广告
    private void closeInterAd() {
        // Once the field is null, further calls do nothing.
        if (interAd != null) {
            interAd.closeAd();
            interAd = null;
        }
    }

    /**
     * Not called inside this class; the owner has to call it. Because tipPop is static, this also
     * removes a tip shown by another instance.
     */
    public void destroy() {
        if (tipPop != null) {
            tipPop.dismiss();
            tipPop = null;
        }
        if (interAd != null) {
            interAd.closeAd();
            interAd = null;
        }
    }

    public static void closePop() {
        // Only dismisses; the static reference stays set until showVideoTip or destroy replaces or
        // clears it.
        if (tipPop != null && tipPop.isShowing()) {
            tipPop.dismiss();
        }
    }

    public MotionEvent reEvent;//重新播放点击坐标
    public MotionEvent playEvent;//播放事件点击坐标

    public String referer;//推荐来源，不传默认为空

    public void setReferer(String referer) {
        this.referer = referer;
    }
    public String reward;//奖励方式

    @Override
    public void onEvent(int type) {
        // The base class sees every event type first. Tracking below happens only when object is
        // set, and the play button visibility step at the end is skipped in that case too.
        super.onEvent(type);

        if (this.object == null) return;

        String contentId = "";
        // newsId wins when not empty; otherwise the id comes from getId of the two known object
        // types, and any other type leaves it empty.
        if (StringUtils.isEmpty(newsId)) {
            if (this.object instanceof VideoDetailVo) {
                contentId = String.valueOf(((VideoDetailVo) this.object).getId());
            } else if (this.object instanceof VideoChildNewsVo) {
                contentId = String.valueOf(((VideoChildNewsVo) this.object).getId());
            }
        } else {
            contentId = newsId;
        }
        switch (type) {
            case 0://开始播放
                // A start resets the pause total and begins a new session. The click report uses
                // the last ACTION_DOWN on the start button, or empty strings if there was none;
                // the page is "video_channel" in screen 1 and "video_detail" otherwise.
                startPlayTime = System.currentTimeMillis();
                pausePlayTime = 0L;//暂停所用时间
                sessionid = UUID.randomUUID().toString() + contentId;
                String rawX = "", rawY = "", pressure = "", size = "";//点击坐标
                if (playEvent != null) {
                    rawX = playEvent.getRawX() + "";
                    rawY = playEvent.getRawY() + "";
                    pressure = playEvent.getPressure() + "";
                    size = playEvent.getSize() + "";
                }
                BuryingPointConstantUtils.buttonClick(mContext, currentScreen == 1 ? "video_channel" : "video_detail", "", rawX, rawY, pressure, size, "play_btn");
                break;
            case 3://视频暂停
                pauseStartPlayTime = System.currentTimeMillis();
                break;
            case 4://视频恢复播放
                // Adds the length of the pause that just ended: paused at 20000 and resumed at
                // 26000, this adds 6000 ms.
                pausePlayTime = pausePlayTime + (System.currentTimeMillis() - pauseStartPlayTime);
                break;
            case 2://重新播放
                // Replay reuses the locals declared in case 0 but clears them, so coordinates come
                // only from reEvent before timing and session restart.
                rawX = "";
                rawY = "";
                pressure = "";
                size = "";
                if (reEvent != null) {
                    rawX = reEvent.getRawX() + "";
                    rawY = reEvent.getRawY() + "";
                    pressure = reEvent.getPressure() + "";
                    size = reEvent.getSize() + "";
                }
                BuryingPointConstantUtils.buttonClick(mContext, currentScreen == 1 ? "video_channel" : "video_detail", "", rawX, rawY, pressure, size, "replay_btn");
                //重新播放
                sessionid = UUID.randomUUID().toString() + contentId;
                startPlayTime = System.currentTimeMillis();
                pausePlayTime = 0L;//暂停所用时间
                break;
        }
        // Every event type that gets this far, including 103, ends here with the play button shown
        // when the action bar was showing and hidden otherwise.
        if (playButtonVisiable != null) {
            if (HappyVideo.isShowBar) {
                playButtonVisiable.playButtonVisible(View.VISIBLE);
            } else {
                playButtonVisiable.playButtonVisible(View.INVISIBLE);
            }
        }
    }

    @Override
    public void playFinishUpdate() {
        super.playFinishUpdate();

        if (this.object == null) return;
        String contentId = "";
        String pgcId = "";

        // For VideoChildNewsVo the content id comes from getNewsId, while onEvent uses getId. When
        // newsId is given, pgcId stays empty.
        if (StringUtils.isEmpty(newsId)) {
            if (this.object instanceof VideoDetailVo) {
                contentId = String.valueOf(((VideoDetailVo) this.object).getId());
                pgcId = String.valueOf(((VideoDetailVo) this.object).getPgcId());
            } else if (this.object instanceof VideoChildNewsVo) {
                contentId = String.valueOf(((VideoChildNewsVo) this.object).getNewsId());
                pgcId = String.valueOf(((VideoChildNewsVo) this.object).getPgcId());
            }
        } else {
            contentId = newsId;
        }

        String isFinish = "0";
        Long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        Long duration = getDuration();
        long realTime = 0;
        switch (currentState) {
            case 5://暂停播放
                // In the paused state the watched time ends where the pause began, so the current
                // paused span is left out, and earlier pauses are taken off through pausePlayTime.
                // Started at 10000 ms and paused at 25000 ms, this reports 15000 ms.
                realTime = pauseStartPlayTime - startPlayTime - pausePlayTime;
                break;
            case 3://播放中
                // Playing: started at 10000, now 70000, with 5000 ms of earlier pauses, this
                // reports 55000 ms.
                realTime = System.currentTimeMillis() - startPlayTime - pausePlayTime;
                break;
            case 6://播放完成
                // On completion the position is reported as the full duration and isFinish as "1".
                isFinish = "1";
                currentPositionWhenPlaying = duration;
                realTime = System.currentTimeMillis() - startPlayTime - pausePlayTime;
                break;
            default:
                // Any other state returns without sending a report.
                return;
        }
        BuryingPointConstantUtils.playFinish(mContext, sessionid, contentId, pgcId, typeId, isFinish, String.valueOf(duration), String.valueOf(realTime), String.valueOf(currentPositionWhenPlaying), reward, referer, "");
    }

    public void showWithNullUrl() {
        // Each view is changed only if it is not null.
        if (fl_video_lose != null) fl_video_lose.setVisibility(View.VISIBLE);
        if (start_layout != null) start_layout.setVisibility(View.GONE);
    }

    @Override
    public void startPlay() {
        super.startPlay();
        // Runs after the base start, handing the current object (possibly null) to the callback.
        if (callBack != null)
            callBack.startPlayCallback(object);
    }
}
