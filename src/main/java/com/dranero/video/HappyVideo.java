/*
 * Implements a video player view with a state machine over currentState, a control bar built in
 * code, and the shared playback core in HappyMediaManager. Clicks and seek-bar gestures change the
 * state and drive HappyMediaManager, and the core calls back onPrepared, onAutoCompletion and
 * onError on whichever instance HappyVideoMgr reports as current. startVideo completes other
 * players, prepares the core, attaches its TextureView and registers this instance as first floor.
 * Fullscreen builds a second instance of the same subclass inside the Activity's content view,
 * registers it as second floor and moves the TextureView to it; backPress and playOnThisJzvd move
 * it back. Static timestamps debounce release and back handling around these switches, and
 * progressRunnable refreshes the bar while playing.
 */
package com.dranero.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 视频播放器基类（底层是 HappyMediaManager 的 VideoView）：状态机、播放 / 暂停 / 重播、进度、
 * 全屏（新建一个播放器放到 Activity 的 content 里，播放内核挪过去）与返回。
 * <p>
 * 状态 currentState：0 普通 1 准备中 3 播放中 5 暂停 6 播放完成 7 出错；
 * 窗口 currentScreen：0 普通 1 列表 2 全屏 3 小窗。
 * 用户操作 onEvent：0 点开始 1 出错后点开始 2 播完后点重播 3 暂停 4 恢复 5 拖动进度 6 自动播完 7 进入全屏 8 退出全屏。
 * <p>
 * 子类的布局 getLayoutId() 铺在播放画面之上；标准控件（开始按钮、进度条等）在代码里搭建。
 */
public abstract class HappyVideo extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    //退出全屏后短时间内不响应释放
    public static final int FULL_SCREEN_NORMAL_DELAY = 300;
    /**
     * Orientation requested by the fullscreen button; the sensor path passes its own landscape
     * variant instead.
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Read in onClick: while false, a non-local address on a non-Wi-Fi connection calls
     * showWifiDialog instead of starting.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    /**
     * Time of the last fullscreen switch; release, releaseAllVideos and backPress ignore calls
     * made within FULL_SCREEN_NORMAL_DELAY ms of it.
     */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    /**
     * Rate limit for sensor-driven fullscreen: at most one attempt per 2000 ms.
     */
    public static long lastAutoFullscreenTime = 0;
    //进入全屏前 ActionBar 是否显示
    public static boolean isShowBar;

    /**
     * Starts at -1, which matches no state constant, until setUp calls onStateNormal.
     */
    public int currentState = -1;
    public int currentScreen = -1;
    /**
     * Compared in setUp, so binding a source whose current address this one already holds does
     * nothing.
     */
    public HappyDataSource jzDataSource;
    public boolean isFullScreenNow;
    public boolean tmp_test_back = false;
    /**
     * Position to seek to once the core is prepared; setUp fills it when it takes over the playing
     * address, and onPrepared clears it after use.
     */
    public long seekToInAdvance = 0;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer, bottomContainer;

    public OnPlayStatusCallBack onPlayStatusCallBack;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * While true, progress ticks leave the seek bar alone so they do not overwrite the user's
     * drag.
     */
    public boolean mTouchingProgressBar;

    /**
     * 刷新一次进度；播放中每 300 毫秒再刷新
     */
    public Runnable progressRunnable = new Runnable() {
        // Only PLAYING reposts, so a paused player gets one refresh and then stops ticking.
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                // Percentage of duration, e.g. 30000 ms of 120000 ms gives 25; an unknown duration
                // of 0 gives 0 instead of dividing by zero.
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                onProgress(progress, position, duration);
            }
            if (currentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public HappyVideo(Context context) {
        super(context);
        init(context);
    }

    public HappyVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * Child order sets the drawing order: the texture container at the bottom, then the subclass
     * layout, the top and bottom bars, and the start button above everything.
     */
    public void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View.inflate(context, getLayoutId(), this);

        topContainer = new LinearLayout(context);
        ((LinearLayout) topContainer).setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are dp converted through density, e.g. 44 dp at density 3 becomes 132 px.
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density), Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        ((LinearLayout) bottomContainer).setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x66000000);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density), Gravity.BOTTOM));

        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(0xFFFFFFFF);
        currentTimeTextView.setText("00:00");
        int p = (int) (8 * density);
        currentTimeTextView.setPadding(p, 0, p, 0);
        bottomContainer.addView(currentTimeTextView);

        progressBar = new SeekBar(context);
        // The bar works in percent of duration; progressRunnable and onStopTrackingTouch both
        // convert through 100.
        progressBar.setMax(100);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        totalTimeTextView = new TextView(context);
        totalTimeTextView.setTextColor(0xFFFFFFFF);
        totalTimeTextView.setText("00:00");
        totalTimeTextView.setPadding(p, 0, p, 0);
        bottomContainer.addView(totalTimeTextView);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.mipmap.ic_video_player_max);
        fullscreenButton.setPadding(p, p, p, p);
        bottomContainer.addView(fullscreenButton, new LinearLayout.LayoutParams((int) (40 * density), LayoutParams.MATCH_PARENT));

        startButton = new ImageView(context);
        startButton.setImageResource(R.drawable.click_play_selector);
        addView(startButton, new LayoutParams((int) (50 * density), (int) (50 * density), Gravity.CENTER));

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // Clicks on the picture area reach onClick but match neither branch there, so they do
        // nothing in this class.
        textureViewContainer.setOnClickListener(this);
    }

    //--------------------------------------------  数据源  --------------------------------------------

    public void setUp(String url, String title, int screen) {
        // Wraps the address under the default key of a new source.
        setUp(new HappyDataSource(url, title), screen);
    }

    public void setUp(HappyDataSource jzDataSource, int screen) {
        // If this player already holds the new source's current address, nothing changes, so state
        // and playback survive a repeated setUp.
        if (this.jzDataSource != null && jzDataSource.getCurrentUrl() != null
                && this.jzDataSource.containsTheUrl(jzDataSource.getCurrentUrl())) {
            return;
        }
        //正在播放的地址换到了这个播放器上
        if (isCurrentJZVD() && jzDataSource.containsTheUrl(HappyMediaManager.getCurrentUrl())) {
            // This instance owns the core and the new source contains the playing address: keep
            // the position so the next onPrepared resumes there, then drop the core.
            long position = getCurrentPositionWhenPlaying();
            if (position != 0) {
                seekToInAdvance = position;
            }
            HappyMediaManager.releaseMediaPlayer();
        } else if (isCurrentJZVD() && !jzDataSource.containsTheUrl(HappyMediaManager.getCurrentUrl())) {
            // This instance owns the core but switches to an unrelated address; startWindowTiny
            // releases every player here.
            startWindowTiny();
        }
        this.jzDataSource = jzDataSource;
        this.currentScreen = screen;
        // Always ends in NORMAL, so the next start click takes the startVideo path.
        onStateNormal();
    }

    public boolean isCurrentPlay() {
        // True only when this is the current instance and its source contains the core's address.
        return isCurrentJZVD() && jzDataSource != null && jzDataSource.containsTheUrl(HappyMediaManager.getCurrentUrl());
    }

    public boolean isCurrentJZVD() {
        return HappyVideoMgr.getCurrentHappyVideo() != null && HappyVideoMgr.getCurrentHappyVideo() == this;
    }

    //--------------------------------------------  点击  --------------------------------------------

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // With no address to play, the click is ignored in every state.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                String url = jzDataSource.getCurrentUrl().toString();
                // Addresses starting with file or / count as local and skip the data-usage prompt,
                // and it is also skipped once WIFI_TIP_DIALOG_SHOWED is true.
                if (!url.startsWith("file") && !url.startsWith("/")
                        && !HappyUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
                // Reported after startVideo, so currentState is already PREPARING when onEvent(0)
                // runs.
                onEvent(0);
            } else if (currentState == CURRENT_STATE_PLAYING) {
                // Reported before pausing, while currentState is still PLAYING.
                onEvent(3);
                HappyMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(4);
                // Resumes the core, and onStatePlaying restarts the progress timer.
                HappyMediaManager.start();
                onStatePlaying();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(2);
                // Replay and retry both go through a full startVideo, which prepares a new core
                // from the beginning.
                startVideo();
            } else if (currentState == CURRENT_STATE_ERROR) {
                onEvent(1);
                startVideo();
            }
        } else if (v == fullscreenButton) {
            // The fullscreen button does nothing after playback has finished.
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                return;
            }
            // Inside the fullscreen copy the same button exits through the static backPress.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                onEvent(7);
                startWindowFullscreen(FULLSCREEN_ORIENTATION);
            }
        }
    }

    /**
     * 模拟点一下开始按钮（回到页面时恢复播放）
     */
    public void clickStartBtn() {
        if (startButton != null) {
            // performClick runs onClick against the current state, so this resumes from PAUSE but
            // also starts or pauses from other states.
            startButton.performClick();
        }
    }

    //--------------------------------------------  播放  --------------------------------------------

    /**
     * 结束其它播放器，新建播放内核开始准备
     */
    public void startVideo() {
        // completeAll runs before prepare, and prepare itself releases the old core. setFirstFloor
        // comes after prepare, so the core's later callbacks find this instance.
        HappyVideoMgr.completeAll();
        HappyMediaManager.prepare(getContext(), jzDataSource);
        addTextureView();
        setKeepScreenOn(true);
        onStatePreparing();
        HappyVideoMgr.setFirstFloor(this);
        // This start is a no-op right after prepare, because prepared stays false until onPrepared
        // starts playback itself.
        HappyMediaManager.start();
    }

    /**
     * 播放内核挂到这个播放器上（播放中挪动时接着原来的位置播）
     */
    public void addTextureView() {
        // Nothing to attach when no core exists.
        if (HappyMediaManager.textureView == null) {
            return;
        }
        // The position is read before the view is detached and restored after it is re-added; a
        // player in NORMAL or PREPARING just attaches.
        boolean playing = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        long position = playing ? HappyMediaManager.getCurrentPosition() : 0;
        // A view can have only one parent, so it is removed from its previous container first.
        if (HappyMediaManager.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) HappyMediaManager.textureView.getParent()).removeView(HappyMediaManager.textureView);
        }
        textureViewContainer.addView(HappyMediaManager.textureView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (playing) {
            HappyMediaManager.seekTo(position);
            // PAUSE stays paused at the restored position; only PLAYING resumes.
            if (currentState == CURRENT_STATE_PLAYING) {
                HappyMediaManager.start();
            }
        }
    }

    /**
     * 内核准备好
     */
    public void onPrepared() {
        // Applies the position carried over by setUp, then clears it so later prepares start from
        // 0.
        if (seekToInAdvance != 0) {
            HappyMediaManager.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        onStatePlaying();
        // startPlay is the subclass hook for the moment playback actually begins.
        startPlay();
    }

    /**
     * 开始播放（准备好之后）；子类用来上报
     */
    public void startPlay() {
    }

    public void onAutoCompletion() {
        // A hint to run garbage collection, which the runtime may ignore.
        Runtime.getRuntime().gc();
        // Event 6 is reported while currentState is still PLAYING; playFinishUpdate then sees
        // AUTO_COMPLETE.
        onEvent(6);
        cancelProgressTimer();
        onStateAutoComplete();
        playFinishUpdate();
        // A finished fullscreen or tiny player leaves that window through backPress.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            backPress();
        }
        setKeepScreenOn(false);
        // Also clears the window-level keep-screen-on flag, not just the view's.
        HappyUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 结束播放，回到普通状态
     */
    public void onCompletion() {
        // Reports only when playback had actually started, before the state is reset to NORMAL.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            playFinishUpdate();
        }
        cancelProgressTimer();
        onStateNormal();
        // Detaches the shared view from this container only; the core itself is not released here.
        textureViewContainer.removeView(HappyMediaManager.textureView);
        HappyMediaManager.currentVideoWidth = 0;
        HappyMediaManager.currentVideoHeight = 0;
        setKeepScreenOn(false);
        // Fullscreen or tiny players also remove the fullscreen view from the content root and
        // restore NORMAL_ORIENTATION.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            clearFullscreenLayout();
            HappyUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        }
    }

    public void onError(int what, int extra) {
        // Errors where what or extra equals one of these codes are ignored and leave the state
        // unchanged. Any other error moves to ERROR and, if this instance owns the playing
        // address, releases the core.
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19) {
            onStateError();
            if (isCurrentPlay()) {
                HappyMediaManager.releaseMediaPlayer();
            }
        }
    }

    /**
     * 播放结束（暂停中 / 播放中被释放，或播完）时的上报点；子类按 currentState 计算时长
     */
    public void playFinishUpdate() {
    }

    /**
     * 接过另一个播放器的状态（退出全屏时由页面播放器接回）
     */
    public void saveState(HappyVideo jzv) {
        // Takes the other player's source and reapplies its state through setState, which also
        // starts or stops this player's timer.
        this.jzDataSource = jzv.jzDataSource;
        setState(jzv.currentState);
    }

    /**
     * 释放：正在播放的是这个播放器且不在全屏里时，释放所有播放器
     */
    public void release() {
        // Skipped within FULL_SCREEN_NORMAL_DELAY ms of a fullscreen switch and while a fullscreen
        // copy exists, so detaching the page player during the switch does not stop playback.
        if (isCurrentPlay() && (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            if (HappyVideoMgr.getSecondFloor() != null && HappyVideoMgr.getSecondFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                return;
            }
            releaseAllVideos();
        }
    }

    public long getCurrentPositionWhenPlaying() {
        // NORMAL, PREPARING and the other states report 0 even if the core has a position.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            return HappyMediaManager.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return HappyMediaManager.getDuration();
    }

    /**
     * 跳到 position（毫秒）
     */
    public void changeVideoPosition(long position) {
        HappyMediaManager.seekTo(position);
    }

    //--------------------------------------------  状态  --------------------------------------------

    public void setState(int state) {
        // Unknown values, including -1, leave the state untouched.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
        }
    }

    /**
     * Every state change passes through here, so the callback sees each transition, including
     * repeats of the same state.
     */
    private void changeState(int state) {
        currentState = state;
        if (onPlayStatusCallBack != null) {
            onPlayStatusCallBack.playStatus(state);
        }
    }

    public void onStateNormal() {
        changeState(CURRENT_STATE_NORMAL);
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        changeState(CURRENT_STATE_PREPARING);
        // Clears bar and labels so a new video does not show the previous video's times.
        resetProgressAndTime();
    }

    public void onStatePlaying() {
        changeState(CURRENT_STATE_PLAYING);
        startProgressTimer();
    }

    public void onStatePause() {
        changeState(CURRENT_STATE_PAUSE);
        // PAUSE also starts the timer so the labels refresh once; progressRunnable then stops
        // reposting.
        startProgressTimer();
    }

    public void onStateError() {
        changeState(CURRENT_STATE_ERROR);
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        changeState(CURRENT_STATE_AUTO_COMPLETE);
        cancelProgressTimer();
        // Forces a full bar and copies the total-time label, since the last tick may not land
        // exactly at the end.
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    /**
     * 用户操作（见类注释），子类用来上报
     */
    public void onEvent(int type) {
    }

    //--------------------------------------------  进度  --------------------------------------------

    public void startProgressTimer() {
        // Removing first guarantees at most one pending tick.
        cancelProgressTimer();
        mHandler.post(progressRunnable);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressRunnable);
    }

    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar) {
            // A 0 percentage leaves the bar as it is and a 0 position leaves the current-time
            // label; the total is always rewritten.
            if (progress != 0) {
                progressBar.setProgress(progress);
            }
        }
        if (position != 0) {
            currentTimeTextView.setText(HappyUtils.stringForTime(position));
        }
        totalTimeTextView.setText(HappyUtils.stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(HappyUtils.stringForTime(0));
        totalTimeTextView.setText(HappyUtils.stringForTime(0));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            // Preview while dragging, e.g. 40 percent of 150000 ms shows 01:00; the core is not
            // moved until the drag ends.
            currentTimeTextView.setText(HappyUtils.stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        // The timer stops so it cannot overwrite the dragged value.
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        onEvent(5);
        // The timer restarts even when the seek below is skipped.
        startProgressTimer();
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        // For example, progress 25 of a 200000 ms video seeks to 50000 ms.
        long time = seekBar.getProgress() * getDuration() / 100;
        changeVideoPosition(time);
    }

    //--------------------------------------------  流量提示  --------------------------------------------

    /**
     * 非 wifi 播放的提示，子类实现
     */
    public void showWifiDialog() {
    }

    public void dismissWifiDialog() {
    }

    //--------------------------------------------  全屏  --------------------------------------------

    /**
     * 新建一个同类播放器铺满 Activity 的 content，把播放内核挪过去
     */
    public void startWindowFullscreen(int orientation) {
        // Hides the action bar and sets the window fullscreen flag before the copy is added.
        hideSupportActionBar(getContext());
        ViewGroup vp = HappyUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        // Any earlier fullscreen copy with the shared id is removed first, so at most one exists.
        View old = vp.findViewById(R.id.view_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The TextureView leaves this player before the copy adds it; the kept SurfaceTexture lets
        // the picture continue.
        textureViewContainer.removeView(HappyMediaManager.textureView);
        try {
            // Reflection needs a public constructor taking only a Context on the concrete
            // subclass.
            HappyVideo fullVideo = getClass().getConstructor(Context.class).newInstance(getContext());
            fullVideo.setId(R.id.view_fullscreen_id);
            vp.addView(fullVideo, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fullVideo.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // setUp on the fresh copy finds no previous source and ends in NORMAL; setState then
            // copies this player's state.
            fullVideo.setUp(jzDataSource, SCREEN_WINDOW_FULLSCREEN);
            fullVideo.setState(currentState);
            fullVideo.isFullScreenNow = true;
            fullVideo.onPlayStatusCallBack = onPlayStatusCallBack;
            // Attached after setState, so addTextureView sees PLAYING or PAUSE and restores the
            // position.
            fullVideo.addTextureView();
            HappyVideoMgr.setSecondFloor(fullVideo);
            HappyUtils.setRequestedOrientation(getContext(), orientation);
            // The page player drops to NORMAL and stops its timer while the copy drives progress;
            // the shared callback hears this NORMAL as the latest state.
            onStateNormal();
            fullVideo.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            fullVideo.startProgressTimer();
            // Starts the debounce window that release, releaseAllVideos and backPress check.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小窗播放（这里不支持小窗，直接释放）
     */
    public void startWindowTiny() {
        // There is no tiny window here; switching releases all players, subject to the same
        // debounce.
        releaseAllVideos();
    }

    /**
     * 重力感应：横过来时自动全屏
     */
    public void autoFullscreen(float x) {
        // Only a playing or paused instance that owns the core and sits in a normal or list window
        // responds.
        if (isCurrentPlay() && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)
                && currentScreen != SCREEN_WINDOW_FULLSCREEN && currentScreen != SCREEN_WINDOW_TINY) {
            onEvent(7);
            // The sign of x picks the landscape side: positive gives LANDSCAPE, otherwise
            // REVERSE_LANDSCAPE.
            startWindowFullscreen(x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * 退出全屏：全屏播放器移除，页面播放器接回播放内核
     */
    public void playOnThisJzvd() {
        HappyVideo second = HappyVideoMgr.getSecondFloor();
        if (second != null) {
            // Pulls state and source from the fullscreen copy and frees the shared view before the
            // copy is removed.
            currentState = second.currentState;
            jzDataSource = second.jzDataSource;
            second.textureViewContainer.removeView(HappyMediaManager.textureView);
        }
        clearFloatScreen();
        // Reapplying the state restarts or stops this player's timer; addTextureView then
        // reattaches the view and restores the position.
        setState(currentState);
        addTextureView();
    }

    public void clearFloatScreen() {
        // Restores orientation and action bar, removes the copy and stops its timer, then forgets
        // the second floor.
        HappyUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        showSupportActionBar(getContext());
        clearFullscreenLayout();
        HappyVideo second = HappyVideoMgr.getSecondFloor();
        if (second != null) {
            second.cancelProgressTimer();
        }
        HappyVideoMgr.setSecondFloor(null);
    }

    public void clearFullscreenLayout() {
        ViewGroup vp = HappyUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        View old = vp.findViewById(R.id.view_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        showSupportActionBar(getContext());
    }

    //--------------------------------------------  静态  --------------------------------------------

    /**
     * 返回键：全屏时退出全屏并返回 true
     */
    public static boolean backPress() {
        // Back presses within FULL_SCREEN_NORMAL_DELAY ms of a switch return false and are left to
        // the caller.
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) < FULL_SCREEN_NORMAL_DELAY) {
            return false;
        }
        // With a fullscreen copy present, the page player takes state and core back; without a
        // page player, the copy just removes itself.
        if (HappyVideoMgr.getSecondFloor() != null) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            HappyVideo second = HappyVideoMgr.getSecondFloor();
            second.onEvent(8);
            HappyVideo first = HappyVideoMgr.getFirstFloor();
            if (first != null) {
                first.saveState(second);
                first.playOnThisJzvd();
            } else {
                second.clearFloatScreen();
            }
            return true;
        }
        HappyVideo first = HappyVideoMgr.getFirstFloor();
        // A first-floor player that is itself fullscreen or tiny completes everything and drops
        // the core.
        if (first != null && (first.currentScreen == SCREEN_WINDOW_FULLSCREEN || first.currentScreen == SCREEN_WINDOW_TINY)) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            HappyVideoMgr.completeAll();
            HappyMediaManager.releaseMediaPlayer();
            return true;
        }
        return false;
    }

    /**
     * 释放所有播放器
     */
    public static void releaseAllVideos() {
        // Within the debounce window this does nothing; after it, all players complete and the
        // core is released.
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            HappyVideoMgr.completeAll();
            HappyMediaManager.releaseMediaPlayer();
        }
    }

    public static void hideSupportActionBar(Context context) {
        AppCompatActivity activity = HappyUtils.getAppCompActivity(context);
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                // Animation is turned off so the bar disappears at once.
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        if (HappyUtils.scanForActivity(context) != null) {
            HappyUtils.scanForActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showSupportActionBar(Context context) {
        AppCompatActivity activity = HappyUtils.getAppCompActivity(context);
        // The bar is shown again only if isShowBar is set; the fullscreen flag is cleared
        // regardless.
        if (isShowBar && activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        if (HappyUtils.scanForActivity(context) != null) {
            Window window = HappyUtils.scanForActivity(context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setOnPlayStatusCallBack(OnPlayStatusCallBack onPlayStatusCallBack) {
        this.onPlayStatusCallBack = onPlayStatusCallBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops progress ticks posted to the main looper so they do not keep running for a
        // detached view.
        cancelProgressTimer();
    }

    /**
     * 播放状态变化（currentState 的值）
     */
    public interface OnPlayStatusCallBack {
        void playStatus(int status);
    }

    /**
     * 重力感应自动全屏，注册到 SensorManager 的加速度传感器
     */
    public static class HappyAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Indices 0 and 1 of an accelerometer event are the x and y axes.
            final float x = event.values[SensorManager_DATA_X];
            float y = event.values[SensorManager_DATA_Y];
            // Acts only when the x reading exceeds 12 in either direction.
            if ((x < -12 || x > 12)) {
                // At most one attempt per 2000 ms; the timestamp updates even when no current
                // player exists.
                if ((System.currentTimeMillis() - lastAutoFullscreenTime) > 2000) {
                    if (HappyVideoMgr.getCurrentHappyVideo() != null) {
                        HappyVideoMgr.getCurrentHappyVideo().autoFullscreen(x);
                    }
                    lastAutoFullscreenTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private static final int SensorManager_DATA_X = 0;
        private static final int SensorManager_DATA_Y = 1;
    }
}
