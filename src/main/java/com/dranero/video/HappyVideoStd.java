/*
 * Builds the standard player controls on top of HappyVideo: init creates the cover, back button,
 * title, clock and battery row, clarity label, tiny-window close button, loading spinner, thin
 * bottom progress bar, retry prompt and expired overlay in code, then takes the replay view from
 * the subclass layout. Each onStateXxx override calls the superclass, sets all seven main controls
 * at once through setAllControlsVisiblity and then calls updateStartImage. Clicks arrive in
 * onClick: the cover starts playback, possibly after a Wi-Fi prompt; the picture area toggles the
 * controls; the retry area restarts. While playing, a 2.5 s callback on mHandler hides everything
 * except the bottom bar, and that callback is removed on pause, completion, the normal state and
 * detach.
 */
package com.dranero.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.mcn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 标准播放器界面：封面、标题、返回、加载圈、底部细进度条、出错重试、失效提示、全屏时的时间电量；
 * 点画面显示 / 隐藏控制栏，播放中 2.5 秒后自动隐藏。
 * 子类布局（getLayoutId）里的 R.id.replay_text 作为“重播”按钮；其它控件在代码里搭建。
 */
public abstract class HappyVideoStd extends HappyVideo {

    public ImageView backButton;
    public ImageView thumbImageView;
    public ImageView tinyBackImageView;
    public TextView titleTextView;
    /**
     * Found by id in the subclass layout, so it is null when that layout has no R.id.replay_text.
     */
    public TextView replayTextView;
    public TextView clarity;
    public TextView videoCurrentTime;
    public ProgressBar loadingProgressBar;
    public ProgressBar bottomProgressBar;
    public LinearLayout batteryTimeLayout;
    public ViewGroup retry_layout;
    public ViewGroup fl_video_lose;
    public PlayButtonVisiable playButtonVisiable;

    /**
     * 播放中一段时间后隐藏控制栏
     */
    public Runnable dismissControlViewRunnable = new Runnable() {
        @Override
        public void run() {
            // The state is checked again when the delay fires because playback may have stopped,
            // failed or finished in the meantime, and in those states the controls must stay on
            // screen. Pause is not excluded, so a hide posted by a tap while paused still clears
            // the controls.
            if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR && currentState != CURRENT_STATE_AUTO_COMPLETE) {
                changeUiToPlayingClear();
            }
        }
    };

    public HappyVideoStd(Context context) {
        super(context);
    }

    public HappyVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // density converts dp to pixels: at density 3.0 the back button is 44 × 3 = 132 px wide
        // and the padding p is 30 px.
        float density = getResources().getDisplayMetrics().density;

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //封面在画面之上、子类布局之下
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setId(R.id.back);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        int p = (int) (10 * density);
        backButton.setPadding(p, p, p, p);
        topContainer.addView(backButton, new LinearLayout.LayoutParams((int) (44 * density), LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        // A width of 0 with weight 1 gives the title all the space left between the back button
        // and the clock row, and single-line mode keeps the top bar at a fixed height.
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        batteryTimeLayout = new LinearLayout(context);
        batteryTimeLayout.setGravity(Gravity.CENTER_VERTICAL);
        videoCurrentTime = new TextView(context);
        videoCurrentTime.setTextColor(Color.WHITE);
        videoCurrentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        videoCurrentTime.setPadding(p, 0, p, 0);
        batteryTimeLayout.addView(videoCurrentTime);
        // Stays hidden until setUp finds the player in fullscreen.
        batteryTimeLayout.setVisibility(GONE);
        topContainer.addView(batteryTimeLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        clarity = new TextView(context);
        clarity.setTextColor(Color.WHITE);
        clarity.setPadding(p, 0, p, 0);
        clarity.setVisibility(GONE);
        // Inserted at the index of the container's current last child, so the clarity label lands
        // just ahead of whatever the base class placed last.
        bottomContainer.addView(clarity, bottomContainer.getChildCount() - 1);

        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        tinyBackImageView.setVisibility(INVISIBLE);
        // Pinned to the top end corner; setUp shows it only in SCREEN_WINDOW_TINY.
        addView(tinyBackImageView, new LayoutParams((int) (30 * density), (int) (30 * density), Gravity.TOP | Gravity.END));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(INVISIBLE);
        addView(loadingProgressBar, new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.CENTER));

        // The horizontal style with a max of 100 takes the percent values from onProgress as they
        // are; it is a 2 dp strip along the bottom edge.
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        bottomProgressBar.setVisibility(INVISIBLE);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density), Gravity.BOTTOM));

        // The field is declared as ViewGroup, so the casts below are needed to reach the
        // LinearLayout setters.
        retry_layout = new LinearLayout(context);
        ((LinearLayout) retry_layout).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) retry_layout).setGravity(Gravity.CENTER);
        TextView retryText = new TextView(context);
        retryText.setText("视频加载失败，点击重试");
        retryText.setTextColor(Color.WHITE);
        retry_layout.addView(retryText);
        retry_layout.setVisibility(INVISIBLE);
        addView(retry_layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A full-size black overlay that hides the picture while it is visible; it starts GONE.
        fl_video_lose = new FrameLayout(context);
        TextView loseText = new TextView(context);
        loseText.setText("视频已失效");
        loseText.setTextColor(Color.WHITE);
        fl_video_lose.addView(loseText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fl_video_lose.setBackgroundColor(Color.BLACK);
        fl_video_lose.setVisibility(GONE);
        addView(fl_video_lose, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //子类布局里的“重播”
        replayTextView = findViewById(R.id.replay_text);

        // The player itself listens to these views, and onClick tells them apart by identity.
        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
        retry_layout.setOnClickListener(this);
    }

    /**
     * Needs init to have run, because it writes to the views built there. Fullscreen switches the
     * button to the shrink icon and shows back and the clock row; every other mode shows the
     * expand icon and hides both. The time and battery text is read once for each call.
     */
    @Override
    public void setUp(HappyDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        titleTextView.setText(jzDataSource.title);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.mipmap.ic_video_player_mini);
            backButton.setVisibility(VISIBLE);
            batteryTimeLayout.setVisibility(VISIBLE);
        } else {
            fullscreenButton.setImageResource(R.mipmap.ic_video_player_max);
            backButton.setVisibility(GONE);
            batteryTimeLayout.setVisibility(GONE);
        }
        tinyBackImageView.setVisibility(currentScreen == SCREEN_WINDOW_TINY ? VISIBLE : INVISIBLE);
        setSystemTimeAndBattery();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == thumbImageView) {
            // With no data source, no URLs or no current URL there is nothing to play, so the tap
            // does nothing.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                String url = jzDataSource.getCurrentUrl().toString();
                // Only URLs that start with neither "file" nor "/" count as remote. For those, the
                // dialog replaces playback when Wi-Fi is off and the static WIFI_TIP_DIALOG_SHOWED
                // flag is still false, so an http URL on mobile data stops here.
                if (!url.startsWith("file") && !url.startsWith("/")
                        && !HappyUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                // The event is reported before startVideo is called.
                onEvent(101);
                startVideo();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                // After completion, a tap on the cover only toggles the controls and does not
                // restart playback.
                onClickUiToggle();
            }
        } else if (v == textureViewContainer) {
            // A tap on the picture area toggles the controls in any state.
            onEvent(102);
            onClickUiToggle();
        } else if (v == backButton) {
            // The back button and the tiny close button both go through backPress, so the base
            // class decides what to leave.
            backPress();
        } else if (v == tinyBackImageView) {
            backPress();
        } else if (v == retry_layout) {
            // Retry checks only the current URL and does not test urlsMap.
            if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
                return;
            }
            onEvent(1);
            startVideo();
        }
    }

    /**
     * 点画面：显示 / 隐藏控制栏
     */
    public void onClickUiToggle() {
        // The visibility of the bottom bar stands for whether the controls are shown. If visible,
        // everything except the thin bar is hidden; otherwise the controls for the current state
        // appear and the 2.5 s auto-hide restarts.
        if (bottomContainer.getVisibility() == VISIBLE) {
            changeUiToPlayingClear();
        } else {
            changeUiToShow();
            startDismissControlViewTimer();
        }
    }

    public void startDismissControlViewTimer() {
        // Removing before posting keeps at most one hide pending, so repeated taps push the
        // deadline back instead of stacking callbacks.
        mHandler.removeCallbacks(dismissControlViewRunnable);
        mHandler.postDelayed(dismissControlViewRunnable, 2500);
    }

    public void changeUiToShow() {
        // Playing or paused shows top, bottom and start; preparing shows the spinner in place of
        // start; any other state shows top, start and cover without the bottom bar, with the retry
        // prompt only on error. updateStartImage runs last and can override start, for example
        // hiding it again on error.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        } else if (currentState == CURRENT_STATE_PREPARING) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        } else {
            setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE,
                    currentState == CURRENT_STATE_ERROR ? VISIBLE : INVISIBLE);
        }
        updateStartImage();
    }

    /**
     * 播放中隐藏控制栏，只留底部细进度条
     */
    public void changeUiToPlayingClear() {
        // Only the thin bottom bar stays, so progress is still visible while the picture is clear.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    /**
     * The arguments run in the order top, bottom, start, loading, cover, bottom progress and
     * retry. Every caller passes all seven, so no control keeps a visibility left over from the
     * previous state.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        retry_layout.setVisibility(retryLayout);
    }

    /**
     * 开始按钮的图标随状态变化
     */
    public void updateStartImage() {
        // Only playing, error and completion change the visibility here; any other state keeps the
        // visibility that setAllControlsVisiblity gave the start button and only gets the play
        // icon.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.click_pause_selector);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.click_play_selector);
        } else {
            startButton.setImageResource(R.drawable.click_play_selector);
        }
    }

    /**
     * Gives the start button and the spinner the same pixel size so the spinner fills the same
     * square as the button. It edits and reassigns the existing layout params, so both views must
     * already have params.
     */
    public void changeStartButtonSize(int size) {
        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.height = size;
        lp.width = size;
        startButton.setLayoutParams(lp);
        lp = loadingProgressBar.getLayoutParams();
        lp.height = size;
        lp.width = size;
        loadingProgressBar.setLayoutParams(lp);
    }

    /**
     * 全屏时的系统时间与电量
     */
    public void setSystemTimeAndBattery() {
        SimpleDateFormat dateFormater = new SimpleDateFormat("HH:mm");
        String time = dateFormater.format(new Date());
        // registerReceiver with a null receiver only returns the last sticky battery broadcast, so
        // nothing has to be unregistered.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The level is scaled to a percentage: level 45 with scale 50 gives 90%. A scale of 0
            // falls back to the raw level, and a null intent leaves only the HH:mm time.
            time = time + "  电量" + (scale > 0 ? level * 100 / scale : level) + "%";
        }
        videoCurrentTime.setText(time);
    }

    /**
     * 全屏播放时隐藏系统栏
     */
    public void fullScreenConfig() {
        // Immersive sticky lets a swipe show the bars briefly before they hide again; the other
        // two flags remove the status bar and the navigation bar.
        setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Drops any pending hide so it cannot later clear the idle controls.
        mHandler.removeCallbacks(dismissControlViewRunnable);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // While preparing, only the spinner and the cover are visible.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
        // Entering playback shows the controls, then the timer clears them after 2.5 s.
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        mHandler.removeCallbacks(dismissControlViewRunnable);
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // start is set visible here, but updateStartImage hides it again on error, which leaves
        // only the retry prompt in the middle.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mHandler.removeCallbacks(dismissControlViewRunnable);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
        // Sets the bar to full whatever progress was reported last.
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // A progress of 0 is ignored, so a zero report never empties the bar.
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending hide so it does not run against a detached view.
        mHandler.removeCallbacks(dismissControlViewRunnable);
    }

    /**
     * 开始按钮显示 / 隐藏时通知外部（如列表上的播放按钮）
     */
    public interface PlayButtonVisiable {
        void playButtonVisible(int visibility);
    }
}
