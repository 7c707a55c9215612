/*
 * Runs the app's home screen: a server-configured tab strip over a ViewPager, a time-coin button
 * with a countdown and a claim flow, a search bar that cycles hot words, floating activity icons
 * and a chain of start-up popups. loadData builds tabs from MainTabModel and starts the update
 * check. The update result leads to showIncentivePop, whose dismissal moves dialogStatus forward,
 * through the action-enter dialog, to the red-packet dialog. The coin button switches between
 * receive and countdown states through callTimeFrame, createInterval and two flip animations, and
 * markMap blocks repeat requests per action. EventBus handlers registered in onCreate let other
 * screens refresh pages, switch tabs, reset the coin button or log out, and a broadcast receiver
 * feeds APK download progress into the update dialog.
 */
package com.dranero.mcn.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ActionEnterVo;
import com.dranero.mcn.Vo.ActionRpShowControlVo;
import com.dranero.mcn.Vo.ActiveEventVo;
import com.dranero.mcn.Vo.ActiveListVo;
import com.dranero.mcn.Vo.BookNotifyVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.Vo.DialogNotifyVo;
import com.dranero.mcn.Vo.EventBusHideGifVo;
import com.dranero.mcn.Vo.EventBusLogoutVo;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusOpenIndexVo;
import com.dranero.mcn.Vo.EventBusSelectTopTabVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.EventBusUIVo;
import com.dranero.mcn.Vo.MainTabFragmentVo;
import com.dranero.mcn.Vo.ScrollEventVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.Vo.TabTypeVo;
import com.dranero.mcn.Vo.TimeFrameVo;
import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.Vo.UserLocalConfigVo;
import com.dranero.mcn.adapter.HomeTabAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.fragment.main.VideoChildFragment;
import com.dranero.mcn.fragment.main.VideoChildTestFragment;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.CheckUpdateModel;
import com.dranero.mcn.model.GetHomeActionDialogConfigModel;
import com.dranero.mcn.model.MainTabModel;
import com.dranero.mcn.model.SearchStaticModel;
import com.dranero.mcn.model.TimeFrameModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.service.UserLocalConfigService;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.NotificationUtils;
import com.dranero.mcn.util.RxjavaUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.ActionRedPacketDialog;
import com.dranero.mcn.view.AppExitInterceptDialog;
import com.dranero.mcn.view.EnhanceTabLayout;
import com.dranero.mcn.view.RemindDialog;
import com.dranero.mcn.view.TaskGuideView;
import com.dranero.mcn.view.TimeFrameRewardDialog;
import com.dranero.mcn.view.UpdateConfirmDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dranero.mcn.yunxin.uikit.common.util.string.StringUtil;
import com.dranero.sspsdk.ads.SdkLittleAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.util.BaseConstants;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.SpUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.buryingpoint.TouchImageView;
import com.dranero.view.energyball.WaterModel;
import com.squareup.picasso.Picasso;
import com.tools.update.DownloadService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import app.update.util.ApkInstallUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;
import rx.Subscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseBusinessActivity implements UpdateConfirmDialog.OnUpdateClickListener {

    /**
     * Set true only once loadData has built a type-1 tab; onTabSelected checks it before it opens
     * the little-video screen for videoTabIndex.
     */
    public boolean isCanJumpLittleVideo = false;
    //点击位置
    public int clickx;
    /**
     * Raw screen position, pressure and size of the most recent ACTION_DOWN on any view that has a
     * recording touch listener. Several click handlers read these for analytics, so the values
     * always describe the latest touch anywhere, not only a touch on the clicked view.
     */
    public int clicky;
    public float pressure;
    public float clickSize;

    /**
     * Handle of the countdown started by createInterval; changeUI2Receive, createInterval and
     * onDestroy unsubscribe it, so at most one countdown writes to tv_time_frame.
     */
    public Subscription subscribe;

    @BindView(R.id.tl_home_trip)
    public EnhanceTabLayout tl_home_trip;
    @BindView(R.id.vp_home_content)
    public ViewPager vp_home_content;
    @BindView(R.id.tv_time_frame)
    public TextView tv_time_frame;
    @BindView(R.id.iv_time_frame)
    public ImageView iv_time_frame;
    @BindView(R.id.ll_jishi)
    public View ll_jishi;
    @BindView(R.id.home_red_bag_guide)
    public ImageView home_red_bag_guide;
    @BindView(R.id.iv_view_gif)
    public ImageView iv_view_gif;
    @BindView(R.id.view_gif_layout)
    public LinearLayout view_gif_layout;
    @BindView(R.id.vg_home_userTask)
    public TaskGuideView vg_home_userTask;
    /**
     * 搜索
     */
    public View rl_home_search;
    public TextView tv_search_hint;
    public TextView tv_search_click;
    @BindView(R.id.iv_view_action)
    public ImageView iv_view_action;
    @BindView(R.id.fl_home_icon)
    public ViewGroup fl_home_icon;

    /**
     * Created when the first non-empty tab list arrives and reused afterwards; onResume takes null
     * here to mean that tabs have never loaded.
     */
    public HomeTabAdapter homeTabAdapter;

    /**
     * Start time of the current double-press window in onKeyDown; it begins at 0, so the first
     * back press always opens a window.
     */
    public long backTime;
    /**
     * Update prompt from showUpdateTips; the download receiver only forwards progress while this
     * dialog is showing.
     */
    public UpdateConfirmDialog dialog;
    //当前用户所在的tab 索引
    public int videoTabIndex;
    /**
     * Pager positions recorded by loadData; each stays 0 until a matching tab is seen.
     */
    public int bookTabIndex;
    public int recommendTabIndex;

    /**
     * Position of the last unselected tab; when the little-video screen returns RESULT_OK,
     * selectTopTab moves the pager back to it.
     */
    public int preTabIndex;

    public VideoAdDialogUseManager1 videoAdDialogUseManager;//时间金币视频管理器
    public VideoAdDialogUseManager1 videoAdDialogUseManager1;//app退出视频管理器
    public AppExitInterceptDialog appExitInterceptDialog;//app退出拦截弹窗
    /**
     * Hot words from loadSearchHotWord or handed back by SearchActivity; together with
     * hotWordPosition it decides the hint text and the word passed to the search pages.
     */
    public ArrayList<SearchHotWordInfoVo.WordData> hotWordVoList;
    //热搜词位置
    public int hotWordPosition = 0;

    /**
     * Cached result of getSubEventVo; loadData, onResume and showIconViews refresh it before
     * choosing which floating icon to show.
     */
    public ActiveEventVo subEventVo;//活动对象

    /**
     * Request code for SearchActivity; onActivityResult uses it to take back the word list and the
     * position.
     */
    public int REQUEST_SEARCH_CODE = 8005;//搜索页面返回的请求码
    /**
     * Starts true, so before any tab event initShowBookOrActionDialog assumes the recommend tab is
     * on screen.
     */
    public boolean isSelectRecommendTab = true;//是否选中推荐Tab
    public RemindDialog actionEnterDialog;
    /**
     * True between onResume and onPause; it gates the double-coin dialog in callTimeFrame and the
     * auto-claim scheduling at the end of the flip to receive.
     */
    public boolean isResume = false;
    /**
     * Created once by loadAndShowIconAd and kept for later calls; a failed load sets it back to
     * null so the next call builds a new one.
     */
    public SdkLittleAd sdkLittleAd;
    public static final int VIDEO_AD_COUNT_MAX = 3;
    /**
     * Static, so every instance shares it; onCreate resets it to 0.
     */
    public static int videoAdCount;
    /**
     * First activity fetched for logged-out users by getActiveUnlogin; after login, onResume opens
     * its page and then clears it, so the page opens once.
     */
    public ActiveListVo unLoginActiveVo;
    /**
     * Set by a second back press inside the window; the delayed runnable from the first press
     * reads it to skip the refresh event, then resets it.
     */
    public boolean twoHit = false;

    /**
     * Result of the once-per-day check in popIncentiveWindow for logged-in users.
     */
    public boolean isPop;
    /**
     * Full-screen popup from popIncentiveWindow; while it is showing, later calls return without
     * building another one.
     */
    public PopupWindow incentivePop;

    //时间金币是否可以领取
    public boolean isReceiveStatus = true;
    /**
     * One gate per action passed to callTimeFrame (0 from initTimeFrame, login results and refresh
     * events, 1 from taps and auto-claim). isCanCallTimeFrame closes a gate and
     * changeCallTimeFrameMark opens it again after the response.
     */
    public SparseArray<AtomicBoolean> markMap = new SparseArray<>();
    //是否自动请求奖励接口
    public boolean isAutoShow = false;

    /**
     * Handles the download action registered in onCreate. A progress of -1 completes the dialog
     * and passes the reported file to installAPk; any other value is shown as progress. Broadcasts
     * that arrive while no dialog is showing are dropped, so this path installs nothing then.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dranero.mcn.DOWNLOAD_APK".equals(action)) {
                int curProgress = intent.getIntExtra("curProgress", 0);
                if (dialog != null && dialog.isShowing()) {
                    if (curProgress == -1) {//下载完成
                        dialog.updateComplete();
                        installAPk(intent.getStringExtra("apkFile"));
                    } else {
                        dialog.updateProgress(curProgress);
                    }
                }
            }
        }
    };
    //0表示不弹，1表示等到招财猫弹窗弹完之后再弹，2招财猫弹窗弹了，3新人红包弹窗弹了
    public int dialogStatus = 0;
    /**
     * Set once the incentive step has finished or been skipped; with dialogStatus above 2 it lets
     * a later return to the recommend tab post BookNotifyVo again.
     */
    public boolean showBookDialogComplete = false;
    /**
     * Config from getHomeActionDialogConfig, set to null on error; showActionEnterDialog takes
     * null to mean there is no activity dialog to show.
     */
    public ActionEnterVo actionEnterVo;
    public ActionRedPacketDialog actionRedPacketDialog;
    /**
     * Attached to the update dialog, so dismissing it starts the incentive popup, the next step of
     * the start-up chain.
     */
    public DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showIncentivePop();
        }
    };
    /**
     * Set when the red-packet dialog is dismissed or the server says not to show it; onResume then
     * asks again. Only onCreate clears it, so once set the check repeats on every later resume.
     */
    public AtomicBoolean isCanShowResumeRedPacketDialog = new AtomicBoolean(false);
    public DialogInterface.OnDismissListener onRedPacketDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isCanShowResumeRedPacketDialog.set(true);
        }
    };
    /**
     * Created lazily by showTimeFrameDialog and reused after that.
     */
    public TimeFrameRewardDialog timeFrameRewardDialog;
    /**
     * Last response from callTimeFrame; startRotationAnim2Time reads its next draw time to start
     * the new countdown.
     */
    public TimeFrameVo timeFrameVo;

    //活动弹窗的点击位置
    public float mClickx;
    /**
     * Filled by the TouchImageView listener in showActionEnterDialog, apart from clickx and
     * clicky, and read only by that dialog's click analytics.
     */
    public float mClicky;
    public float mPressure;
    public float mClickSize;
    /**
     * Set when the action-enter dialog is shown.
     */
    public long showStartTime;

    /**
     * Reloads the current user and rebuilds the tabs. loadData also reruns the update check, so a
     * refresh can start the start-up popup chain again.
     */
    @Override
    public void onRefresh(View v) {
        super.onRefresh(v);
        ViewModelProviders.of(this).get(UserModel.class).getUser();
        loadData();
    }

    /**
     * Disables the button first, so a second tap cannot start another request; the branches below
     * or the request callbacks make it clickable again. Logged-in users in the countdown state get
     * the info dialog, and in the receive state they trigger a claim with action 1. Logged-out
     * users go to login with code 8004, which onActivityResult handles. The touch recorded in
     * initTimeFrame is logged with the chosen target.
     */
    @OnClick(R.id.ll_jishi)
    public void clickTimeFrame() {
        ll_jishi.setClickable(false);//避免重复点击
        String buttonType="";
        if (McnApplication.getApplication().isLogin()) {
            if (!isReceiveStatus) {
                showTimeFrameDialog();
                ll_jishi.setClickable(true);
            } else {
                isAutoShow = false;
                callTimeFrame(1);
            }
            buttonType="home_recommend";

        } else {
            buttonType="login_page";

            startActivityForResult(LoginHomeActivity.createIntent(context, "home_channel", 0), 8004);

            ll_jishi.setClickable(true);
        }

        BuryingPointConstantUtils.buttonClick(HomeActivity.this,"home_recommend",buttonType, String.valueOf(clickx),
                String.valueOf(clicky),String.valueOf(pressure),String.valueOf(clickSize),
                "time_btn");
    }

    /**
     * 请求时间金币
     */
    private void callTimeFrame(final int action) {
        // With no bound views there is nothing to update. A closed gate means a request for this
        // action is still running; for a claim the button is made clickable again, because
        // clickTimeFrame disabled it.
        if (iv_time_frame == null || tv_time_frame == null) {
            return;
        }
        if (!isCanCallTimeFrame(action)) {
            if (action == 1 && ll_jishi != null) {
                ll_jishi.setClickable(true);
            }
            return;
        }

        // The action goes both to the model's constructor and to loadData; the callback passes it
        // back to onError so the right gate can be opened again.
        TimeFrameModel timeFrame = new TimeFrameModel(action);
        timeFrame.loadData(action, new TimeFrameModel.LoadDataCallBack() {
            // On failure the button falls back to the receive state so the user can retry, and the
            // gate opens again after 1000 ms rather than the 3000 ms used on success.
            @Override
            public void onError(int action, Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                changeUI2Receive();
                changeCallTimeFrameMark(action, 1000);
            }

            @Override
            public void onNext(TimeFrameVo vo) {
                // A null response still opens the gate again below and leaves the button as it
                // was. With time type 0, draw state 0 or 2 starts a countdown and 1 shows the
                // receive label. Any other time type takes the claim branch: draw state 2 shows
                // the already-claimed toast, and 0 with a positive gold amount shows the
                // double-coin dialog. Both then flip to the countdown; any other draw state only
                // makes the button clickable.
                if (vo != null) {
                    timeFrameVo = vo;
                    if (vo.getTimeType() == 0) {
                        if (vo.getIsDraw() == 0 || vo.getIsDraw() == 2) {
                            changeUI2Time(vo);
                        } else if (vo.getIsDraw() == 1) {
                            changeUI2Receive();
                        }
                        if (ll_jishi != null) {
                            ll_jishi.setClickable(true);
                        }
                    } else {
                        if (vo.getIsDraw() == 0 || vo.getIsDraw() == 2) {
                            if (vo.getIsDraw() == 2) {
                                Toast.makeText(getApplicationContext(), "已经领取, 不可重复领取哦~", Toast.LENGTH_SHORT).show();
                            } else if (vo.getGold() > 0) {
                                if (isResume) {
                                    // Skipped while paused; the flip to the countdown below runs
                                    // either way. When the claim came from isAutoShow,
                                    // NetUtils.getButtonState is also called with arguments 1 and
                                    // 3.
                                    videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + vo.getGold() + "金币", 2, "", "");
                                    if (isAutoShow) {
                                        NetUtils.getButtonState(null, 1, 3);
                                    }
                                }
                            }
                            // The end of this animation makes the button clickable and starts the
                            // countdown from timeFrameVo, so this branch does not set clickable
                            // itself.
                            startRotationAnim2Time();
                        } else if (ll_jishi != null) {
                            ll_jishi.setClickable(true);
                        }
                    }
                }
                // After a response the gate stays closed for another 3000 ms, so repeated taps or
                // refresh events in that time are dropped by isCanCallTimeFrame.
                changeCallTimeFrameMark(action, 3000);
            }
        });
    }

    /**
     * Opens the gate after delay by inverting the stored flag: isCanCallTimeFrame left it false,
     * so inverting makes it true again. A missing entry is left alone. The Handler is created on
     * the calling thread.
     */
    private void changeCallTimeFrameMark(final int action, long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AtomicBoolean atomicBoolean = markMap.get(action);
                if (atomicBoolean != null) {
                    atomicBoolean.set(!atomicBoolean.get());
                }
            }
        }, delay);
    }

    /**
     * 同一种请求未结束前不重复调用
     */
    private synchronized boolean isCanCallTimeFrame(int action) {
        // synchronized and compareAndSet make the check and the closing one step. The first call
        // for an action creates a flag set to true, flips it to false and returns true. Every
        // later call returns false until changeCallTimeFrameMark flips it back. Example: two quick
        // taps with action 1 give true, then false, so only one claim request goes out.
        AtomicBoolean atomicBoolean = markMap.get(action);
        if (atomicBoolean == null) {
            atomicBoolean = new AtomicBoolean(true);
            markMap.put(action, atomicBoolean);
        }
        return atomicBoolean.compareAndSet(true, false);
    }

    private void changeUI2Receive() {
        // Stops any countdown first, so a late tick cannot overwrite the label set below. It then
        // shows the receive icon and label, makes the button clickable and sets isReceiveStatus,
        // which clickTimeFrame and isAutoShow check.
        if (subscribe != null) {
            subscribe.unsubscribe();
            subscribe = null;
        }
        if (iv_time_frame == null || tv_time_frame == null) {
            return;
        }
        // Glide loads are skipped once the activity is finishing; the label and the flags are
        // still updated.
        if (!isFinishing())
            GlideLoadUtils.getInstance().glideLoadImg(this, R.drawable.home_gold_receive_d, iv_time_frame);
        tv_time_frame.setText("领取");
        tv_time_frame.setTextColor(Color.parseColor("#ffaf11"));
        if (ll_jishi != null) {
            ll_jishi.setClickable(true);
        }
        isReceiveStatus = true;
    }

    /**
     * Shows the animated countdown icon and starts a countdown from nextDrawTime, which
     * StringUtils.stringToInt parses. The countdown starts only when the icon view exists, but the
     * button is made clickable either way.
     */
    private void changeUI2Time(TimeFrameVo vo) {
        if (vo == null) {
            return;
        }
        if (iv_time_frame != null) {
            if (!isFinishing())
                GlideLoadUtils.getInstance().glideLoadGif(this, R.mipmap.home_gold_jishi_light, iv_time_frame);
            isReceiveStatus = false;
            createInterval(StringUtils.stringToInt(vo.getNextDrawTime()));
        }
        if (ll_jishi != null) {
            ll_jishi.setClickable(true);
        }
    }

    /**
     * Replaces any running countdown with a new one from RxjavaUtils.interval. Each emitted value
     * goes to the label through StringUtils.formatTime, and completion starts the flip back to the
     * receive state. Errors are ignored, which leaves the label at its last value.
     */
    private void createInterval(int time) {
        if (subscribe != null) {
            subscribe.unsubscribe();
            subscribe = null;
        }
        subscribe = RxjavaUtils.interval(time, new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {
                startRotationAnim2Receive();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer t) {
                if (tv_time_frame != null) {
                    tv_time_frame.setText(StringUtils.formatTime(t));
                    tv_time_frame.setTextColor(Color.parseColor("#3d3d3d"));
                }
            }
        });
    }

    /**
     * Resets per-launch state first: dialogStatus, the static videoAdCount and the resume
     * red-packet flag. onDestroy undoes the receiver and EventBus registrations made here.
     * EventBus is checked first because registering the same subscriber twice throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogStatus = 0;
        videoAdCount = 0;
        isCanShowResumeRedPacketDialog.set(false);
        setSwipeBackEnable(false);
        //初始化
        setContentView(R.layout.activity_home, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dranero.mcn.DOWNLOAD_APK");
        registerReceiver(broadcastReceiver, filter);

        initViewState();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Queries the coin state, or shows the receive state when logged out, and installs the
        // touch recorder on the button.
        initTimeFrame();
        // Sets the status-bar spacer view to the inherited statusHeight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.v_status_mark).getLayoutParams();
        layoutParams.height = statusHeight;

        // Ad manager for time-coin rewards, built from remote ad keys; callTimeFrame calls
        // showDoubleCoinBeforeDialog on it and onResume calls refresh.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this,
                McnApplication.getApplication().getRemoteAdKey("TimeFrameReward"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallOne"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallTwo"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallThree"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                3, 901, "HomeTimeFrame", "HomeTimeFrame");
        // Second manager, used only by the exit-intercept dialog to play its video ad.
        videoAdDialogUseManager1 = new VideoAdDialogUseManager1(this,
                3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "HomeAppExitDialog");
    }

    /**
     * Releases what onCreate set up: the countdown, the download receiver, both ad managers and
     * the EventBus subscription. Dialog dismissal is wrapped in try, so an exception there is
     * printed and teardown goes on to unregister EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (null != videoAdDialogUseManager) {
            videoAdDialogUseManager.destroy();
        }
        if (null != videoAdDialogUseManager1) {
            videoAdDialogUseManager1.destroy();
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (actionEnterDialog != null) {
                actionEnterDialog.dismiss();
                actionEnterDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Empty, so the default back handling never finishes this activity; onKeyDown chooses between
     * the double-press window, the exit-intercept dialog and exitApp.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs when the user comes back from another screen. It refreshes the hint to the word at
     * hotWordPosition, which jumpPage or SearchActivity may have moved, and makes the search bar
     * clickable again after its click listener disabled it. If the position has run past the list,
     * the old hint stays.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (hotWordVoList != null && hotWordVoList.size() > hotWordPosition) {
            tv_search_hint.setText(hotWordVoList.get(hotWordPosition).getVocabulary());
        }
        if (rl_home_search != null)
            rl_home_search.setClickable(true);
    }

    /**
     * Clears isResume and closes the task guide; close is wrapped so a failure there cannot
     * interrupt the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        try {
            vg_home_userTask.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each return to the screen reloads the cached user and loads tabs only if none exist yet. It
     * then checks the floating icons, the notification reward, the coin state and any deferred
     * red-packet dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        mUserVo = McnApplication.getApplication().getCurrentUser();
        if (homeTabAdapter == null) {
            loadData();
        }
        getActiveUnlogin();

        vg_home_userTask.setHome(true);
        //刷新任务
        vg_home_userTask.refreshTask();

        // Users with ifFirstTime below zero get the logged-out arrangement: the incentive gif, or
        // the ad container when the activity type is not "3". Otherwise the remote activity
        // decides: type "3" loads the icon ad, any other type shows the gif view, and no activity
        // hides it. showIconViews makes the same choice.
        if (mUserVo != null) {
            if (mUserVo.ifFirstTime < 0) {
                if (subEventVo != null) {
                    if (!subEventVo.getActiveType().equals("3")) {
                        iv_view_gif.setVisibility(View.GONE);
                        view_gif_layout.setVisibility(View.VISIBLE);
                    } else {
                        iv_view_gif.setVisibility(View.VISIBLE);
                        view_gif_layout.setVisibility(View.GONE);
                    }
                } else {
                    iv_view_gif.setVisibility(View.VISIBLE);
                    view_gif_layout.setVisibility(View.GONE);
                }
                iv_view_action.setVisibility(View.GONE);
            } else {
                subEventVo = getSubEventVo();
                if (subEventVo != null) {
                    if (subEventVo.getActiveType().equals("3")) {
                        loadAndShowIconAd();
                    } else {
                        view_gif_layout.setVisibility(View.GONE);
                        iv_view_gif.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_view_gif.setVisibility(View.GONE);
                }
            }
        }

        // Detects notifications turned on since the last check, since a stored 2 means they were
        // off last time. Example: stored 2 and now enabled, so a logged-in user gets task reward
        // "302". The value is then rewritten as 1, so the next resume does not ask again.
        int sp = SharedPreferencesUtils.getInt("notificationStatus", 0);
        boolean notificationEnabled = NotificationUtils.isNotificationEnabled(context);
        if (notificationEnabled && sp == 2) {//开启成功
            if (McnApplication.getApplication().isLogin()) {
                NetUtils.getTaskReward(getApplicationContext(), "302", null);
            }
        }
        SharedPreferencesUtils.putIntWithApply("notificationStatus", NotificationUtils.isNotificationEnabled(context) ? 1 : 2);//0 未知, 1开启, 2关闭

        // Logged-out users see the receive state; logged-in users get a delayed auto-claim check.
        if (!McnApplication.getApplication().isLogin()) {
            changeUI2Receive();
        } else {
            isAutoShow();
        }
        // The flag defaults to true and is set to false here, so this extra coin query runs again
        // only if the flag is stored as true again.
        boolean isForeground = SharedPreferencesUtils.getBoolean("isForeground", true);
        if (isForeground) {
            SharedPreferencesUtils.putBooleanWithApply("isForeground", false);
            initTimeFrame();
        }

        // Picks up the red-packet check that its dismiss listener or a do-not-show answer
        // deferred.
        if (isCanShowResumeRedPacketDialog.get()) {
            showActionRedPacketDialog();
        }

        if (null != videoAdDialogUseManager) {
            videoAdDialogUseManager.refresh();
        }

        // After login ifFirstTime is no longer below zero. If the login began from the logged-out
        // activity gif (viewGifClicked), the page opens with the user id appended and the activity
        // is forgotten. The logged-out gif is hidden either way.
        mUserVo = mcnApplication.getCurrentUser();
        if (mUserVo != null && mUserVo.ifFirstTime >= 0) {
            if (unLoginActiveVo != null && viewGifClicked) {
                startActivity(ActWebActivity.creatIntent(this, unLoginActiveVo.getActiveSetting().getActiveUrl() + "?userId=" + mUserVo.userId, String.valueOf(unLoginActiveVo.getActivyId())));
                unLoginActiveVo = null;
            }
            if (iv_view_gif != null) {
                iv_view_gif.setVisibility(View.GONE);
            }
        }
        // Reset on every resume, so a later login that did not start from the gif does not open
        // the activity page.
        viewGifClicked = false;
    }

    /**
     * 领取时间钱
     */
    private void initTimeFrame() {
        // Logged-in users get a state query with action 0; logged-out users get the receive state,
        // so a tap leads to login.
        boolean isLogin = McnApplication.getApplication().isLogin();
        if (isLogin) {
            callTimeFrame(0);
        } else {
            changeUI2Receive();
        }
        if (ll_jishi != null) {
            // Records each press for the analytics call in clickTimeFrame; returning false leaves
            // the event to the click listener.
            ll_jishi.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clickx = (int) event.getRawX();
                        clicky = (int) event.getRawY();
                        pressure = event.getPressure();
                        clickSize = event.getSize();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Joins pager and tab strip both ways: setupWithViewPager on the custom strip, plus a
     * page-change listener on its inner TabLayout. One offscreen page is kept on each side of the
     * current one.
     */
    @Override
    public void initViewState() {
        ViewCompat.setElevation(tl_home_trip, 10.0F);
        tl_home_trip.setupWithViewPager(vp_home_content);
        vp_home_content.setOffscreenPageLimit(1);
        vp_home_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_home_trip.getTabLayout()));
        tl_home_trip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //点击小视频tab跳转到小视频界面
                if (tab.getPosition() == videoTabIndex) {
                    // Selecting the video tab opens the little-video screen with request code 999,
                    // and onActivityResult returns the pager to preTabIndex. With no video tab
                    // built, the flag is false and nothing opens.
                    if (isCanJumpLittleVideo) {
                        startActivityForResult(LittleVideoYiLanActivity.createIntent(HomeActivity.this, "31"), 999);
                    }
                } else if (tab.getPosition() == recommendTabIndex) {
                    isSelectRecommendTab = true;
                    // Posts BookNotifyVo again only after the start-up chain has passed stage 2
                    // and the book step is done, so an early visit to the recommend tab does not
                    // trigger it.
                    if (dialogStatus > 2 && showBookDialogComplete) {
                        EventBus.getDefault().post(new BookNotifyVo(1));
                    }
                } else {
                    isSelectRecommendTab = false;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Records the tab being left, so a return from the little-video screen can restore
                // it.
                if (tab != null) {
                    HomeActivity.this.preTabIndex = tab.getPosition();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initListener() {
    }

    /**
     * Watches the server tab list, and each change rebuilds all tabs and fragments. The update
     * check and search setup start once per loadData call, outside the observer.
     */
    @Override
    public void loadData() {
        ViewModelProviders.of(this).get(MainTabModel.class).getMainTabList().observe(this, new Observer<List<TabTypeVo>>() {

            @Override
            public void onChanged(@Nullable List<TabTypeVo> tabTypeVo) {
                List<MainTabFragmentVo> tabFragmentVoList;
                // A null or empty list leaves the current tabs and pages unchanged; only the
                // activity lookup below runs.
                if (tabTypeVo != null && tabTypeVo.size() > 0) {
                    if (tl_home_trip != null) {
                        tl_home_trip.clearTabs();
                    }
                    //处理后台传递的数据
                    tabFragmentVoList = new ArrayList<>();
                    // Only types 0, 1 and 2 add a tab, so a tab's pager position is the number of
                    // tabs added before it, not its position in the server list.
                    int length = tabTypeVo.size();
                    for (int i = 0; i < length; i++) {
                        TabTypeVo typeVo = tabTypeVo.get(i);
                        // Type 0 builds a HomeChildFragment for the column; like the book tab, its
                        // fragment name gets the "home_fragment_" prefix, while video tabs use the
                        // bare name.
                        if (typeVo.getType() == 0) {
                            if ("5".equals(typeVo.getColumnId())) {//推荐tab
                                recommendTabIndex = tabFragmentVoList.size();
                            }
                            MainTabFragmentVo fragmentVo = new MainTabFragmentVo();
                            fragmentVo.setTabTypeVo(typeVo);
                            //创建fragment
                            HomeChildFragment homeChildFragment = LazyLoadBaseFragment.newInstance(HomeChildFragment.class, typeVo.getColumnId(), typeVo.getName());
                            homeChildFragment.setFragmentName("home_fragment_" + typeVo.getName());
                            fragmentVo.setFragment(homeChildFragment);
                            tabFragmentVoList.add(fragmentVo);
                            if (tl_home_trip != null) {
                                // The server text size is in sp and is converted to pixels before
                                // it reaches the strip; the column id is passed along with it.
                                tl_home_trip.addTab(typeVo.getName(), typeVo.getTextColor(), UnitConvertUtils.sp2px(getApplicationContext(), typeVo.getTextSize()),
                                        typeVo.isProminent(), typeVo.getColumnId());
                            }
                        } else if (typeVo.getType() == 1) {//是視頻tab
                            // False while this tab is built and true afterwards, so any type-1 tab
                            // enables the jump, whether or not its column id matched "31".
                            isCanJumpLittleVideo = false;
                            if ("31".equals(typeVo.getColumnId())) {
                                videoTabIndex = tabFragmentVoList.size();
                            }
                            // The fragment's column is the column id if present, else the tab id,
                            // else null.
                            String columnId = null;
                            if (!StringUtils.isEmpty(typeVo.getColumnId())) {
                                columnId = typeVo.getColumnId();
                            } else if (!StringUtils.isEmpty(typeVo.getId())) {
                                columnId = typeVo.getId();
                            }
                            MainTabFragmentVo fragmentVo = new MainTabFragmentVo();
                            fragmentVo.setTabTypeVo(typeVo);
                            VideoChildTestFragment videoChildFragment = LazyLoadBaseFragment.newInstance(VideoChildTestFragment.class, columnId, typeVo.getName());
                            videoChildFragment.setFragmentName(typeVo.getName());
                            fragmentVo.setFragment(videoChildFragment);
                            tabFragmentVoList.add(fragmentVo);
                            if (tl_home_trip != null) {
                                tl_home_trip.addTab(typeVo.getName(), typeVo.getTextColor(), UnitConvertUtils.sp2px(getApplicationContext(), typeVo.getTextSize()),
                                        typeVo.isProminent(), typeVo.getColumnId());
                            }
                            isCanJumpLittleVideo = true;
                        } else if (typeVo.getType() == 2) {//书架
                            // Every type-2 tab records its position, so with several book tabs the
                            // last one wins.
                            bookTabIndex = tabFragmentVoList.size();
                            MainTabFragmentVo fragmentVo = new MainTabFragmentVo();
                            fragmentVo.setTabTypeVo(typeVo);
                            //创建fragment
                            BookIndexFragment bookChildFragment = LazyLoadBaseFragment.newInstance(BookIndexFragment.class, typeVo.getColumnId(), typeVo.getName());
                            bookChildFragment.setFragmentName("home_fragment_" + typeVo.getName());
                            fragmentVo.setFragment(bookChildFragment);
                            tabFragmentVoList.add(fragmentVo);
                            if (tl_home_trip != null) {
                                tl_home_trip.addTab(typeVo.getName(), typeVo.getTextColor(), UnitConvertUtils.sp2px(getApplicationContext(), typeVo.getTextSize()),
                                        typeVo.isProminent(), typeVo.getColumnId());
                            }
                        }
                    }

                    // The adapter is created once and later only given the new list;
                    // HomeTabAdapter decides how its pages refresh.
                    if (homeTabAdapter == null) {
                        homeTabAdapter = new HomeTabAdapter(getSupportFragmentManager(), tabFragmentVoList);
                        vp_home_content.setAdapter(homeTabAdapter);
                    } else {
                        homeTabAdapter.setTabFragmentVoList(tabFragmentVoList);
                    }
                }
                // Looked up on every tab update, so the floating action icon follows the latest
                // remote config.
                subEventVo = getSubEventVo();
                if (subEventVo != null) {
                    showSubActionPop();
                }
            }
        });
        // Both run on every loadData call, so onRefresh also repeats the update check and installs
        // the search listeners again.
        getNewVersion();
        searchInit();
    }

    /**
     * 检查更新
     */
    private void getNewVersion() {
        // Checks for an update with the device id. Either outcome moves the start-up chain on: an
        // error shows the message and opens the incentive popup at once, while a response goes to
        // showUpdateTips.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceUtils.getDeviceIMEI(this));
        ViewModelProviders.of(this).get(CheckUpdateModel.class).checkUpdate(new ResultObserver<UpdateVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(((McnException) e).msg);
                showIncentivePop();//更换版本接口报错时直接在这里调用来完成弹窗业务
            }

            @Override
            public void onNext(UpdateVo updateVo) {
                mcnApplication.setUpdateVo(updateVo);
                showUpdateTips(updateVo);
            }
        }, map);
    }

    /**
     * Dismisses any earlier prompt so only one update dialog exists. A higher server versionCode
     * shows the prompt, and its dismiss listener goes on to showIncentivePop; an equal or lower
     * one, or a null response, goes on at once. Example: server 12 against installed 11 shows the
     * dialog; 11 against 11 hides the update dot.
     */
    private void showUpdateTips(UpdateVo updateVo) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (updateVo != null) {
                int currentVersionCode = DeviceUtils.getCurrentVersionCode(context);
                if (updateVo.getVersionCode() > currentVersionCode) {//有新版本
                    MainActivity.isHasNewsVersion = true;
                    EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_update_point", 8));//显示更新小红点

                    // The dialog reports back through doUpdate and doCancel, and its dismissal
                    // continues the chain.
                    dialog = new UpdateConfirmDialog(context, updateVo);
                    dialog.setOnUpdateClickListener(this);
                    dialog.setOnDismissListener(onDismissListener);
                    if (!isFinishing()) {
                        dialog.show();//显示对话框
                    }
                } else {//没有新版本
                    MainActivity.isHasNewsVersion = false;
                    EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_hide_update_point", 9));//隐藏更新小红点
                    showIncentivePop();
                }
            } else {
                showIncentivePop();
            }
        } catch (Exception e) {
            // If anything above throws, the exception is printed and this call does not open the
            // incentive popup.
            e.printStackTrace();
        }

        // Runs after the update decision whatever the outcome, including a caught exception.
        getSysNotifyNum();
    }

    /**
     * Compares the server's system-notice count with the last count stored for this user id. A
     * larger server value sets the unread flag and posts 8 to show the dot; otherwise 9 hides it.
     * Example: stored 4 and server 6 shows the dot, server 4 hides it. A result that is not an
     * Integer changes nothing, and this class only reads the stored count.
     */
    private void getSysNotifyNum() {
        NetUtils.getSysNotifyNum(new McnCallBack() {
            @Override
            public void callBack(Object object) {
                if (object instanceof Integer) {
                    int sysNotifyNum = (int) object;
                    int oldSysNotifyNum = SharedPreferencesUtils.getInt(McnApplication.getApplication().getCurrentUserId() + "SysNotifyNum", 0);
                    if (sysNotifyNum > oldSysNotifyNum) {
                        MainActivity.isHasSysNotifyUnRead = true;
                        EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 8));//显示小红点
                    } else {
                        MainActivity.isHasSysNotifyUnRead = false;
                        EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 9));//隐藏小红点
                    }
                }
            }
        });
    }

    /**
     * Other screens post action 1 to hide every floating icon and action 2 to run showIconViews
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideGif(EventBusHideGifVo eventBusHideGifVo) {
        if (eventBusHideGifVo != null) {
            if (eventBusHideGifVo.getActionType() == 1) {
                hideIconViews();
            } else if (eventBusHideGifVo.getActionType() == 2) {
                showIconViews();
            }

        }
    }

    /**
     * Action 1 queries the coin state again for logged-in users; action 2 resets the button to
     * receive, which logout() here posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTimeFrame(EventBusTimeFrameVo eventBusTimeFrameVo) {
        if (eventBusTimeFrameVo != null) {
            int action = eventBusTimeFrameVo.getAction();
            if (action == 1) {
                if (McnApplication.getApplication().isLogin()) {
                    callTimeFrame(0);
                }
            } else if (action == 2) {
                changeUI2Receive();
            }
        }
    }

    /**
     * Acts only at dialogStatus 2, so the chain moves forward once: it goes to 3, marks the book
     * step done and requests the action-enter config. Later signals at status 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookNotify(DialogNotifyVo dialogNotifyVo) {
        if (dialogNotifyVo != null && dialogNotifyVo.getActionType() == 1) {
            if (dialogStatus == 2) {
                dialogStatus = 3;
                showBookDialogComplete = true;
                getHomeActionDialogConfig();
            }
        }
    }

    /**
     * 显示或隐藏引导气泡
     *
     * @param visible
     */
    public void showRedBag(boolean visible) {
        // The guide bubble shows until the user taps it once. The tap hides it, stores
        // showRedBagGuide as true, posts a ScrollEventVo and logs the click. Passing false, or a
        // stored true, hides it.
        if (home_red_bag_guide != null){
            if (visible) {
                if (!SharedPreferencesUtils.getBoolean("showRedBagGuide", false)) {
                    home_red_bag_guide.setVisibility(View.VISIBLE);
                    home_red_bag_guide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            home_red_bag_guide.setVisibility(View.GONE);
                            SharedPreferencesUtils.putBoolean("showRedBagGuide", true);
                            EventBus.getDefault().post(new ScrollEventVo(true));
                            BusyPointForClickVo pointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                            pointForClickVo.setReferer("page_home");
                            pointForClickVo.setSource("page_home");
                            pointForClickVo.setButtonType("button_home_lucky_bag_bubble");
                            BuryingPointConstantUtils.buttonClick(context, pointForClickVo);
                        }
                    });
                } else {
                    home_red_bag_guide.setVisibility(View.GONE);
                }
            } else {
                home_red_bag_guide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 注销账户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(EventBusLogoutVo eventBusLogoutVo) {
        // Only action type 1 starts a logout.
        if (eventBusLogoutVo != null && eventBusLogoutVo.getActionType() == 1) {
            logout();
        }
    }

    /**
     * 退出处理界面
     */
    private void logout() {
        // All local cleanup runs in onNext, so a failed request leaves session state here
        // unchanged. Cleanup clears YunXinLoginHelper's stored login info and the analytics user
        // ids and sets result OK. It then asks MainActivity to log out and posts
        // EventBusTimeFrameVo(2) so refreshTimeFrame resets the coin button.
        UserOptionService.logout(this, new ResultObserver() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                //清除登录用户信息
                YunXinLoginHelper.clearYunXinLoginUserInfo();
                AppLog.setUserUniqueID("");
                MobclickAgent.onProfileSignOff();

                HomeActivity.this.setResult(Activity.RESULT_OK);
                //通知MainActivity注销用户
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                EventBus.getDefault().post(new EventBusTimeFrameVo(2));
                BuryingPointConstantUtils.userLogoutEvent();
            }
        });
    }

    /**
     * Action 1 refreshes the current page if it is a HomeChildFragment or a VideoChildFragment; 14
     * calls onLoadSuccess; 10 switches to the book tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refurbish(EventBusUIVo eventBusUIVo) {
        if (eventBusUIVo != null) {

            if (eventBusUIVo.getActionType() == 1) {//刷新首页数据
                if (homeTabAdapter != null && homeTabAdapter.getItem(vp_home_content.getCurrentItem()) instanceof HomeChildFragment) {
                    ((HomeChildFragment) homeTabAdapter.getItem(vp_home_content.getCurrentItem())).refreshData();
                } else if (homeTabAdapter != null && homeTabAdapter.getItem(vp_home_content.getCurrentItem()) instanceof VideoChildFragment) {
                    ((VideoChildFragment) homeTabAdapter.getItem(vp_home_content.getCurrentItem())).refreshData();
                }
            } else if (eventBusUIVo.getActionType() == 14) {
                onLoadSuccess();
            } else if (eventBusUIVo.getActionType() == 10) {
                // A bookTabIndex of 0 counts as no book tab here, and the count check keeps the
                // index inside the adapter.
                if (vp_home_content != null && vp_home_content.getAdapter() != null && bookTabIndex > 0) {
                    if (vp_home_content.getAdapter().getCount() > bookTabIndex) {
                        vp_home_content.setCurrentItem(bookTabIndex);
                    }
                }
            }
        }
    }

    /**
     * Looks the tab up by column id, so callers need not know the tab order. The page switches
     * only when the position fits the adapter, and only then is a positive auto-open index sent as
     * EventBusOpenIndexVo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTopTab(EventBusSelectTopTabVo eventBusSelectTopTabVo) {
        if (eventBusSelectTopTabVo != null) {
            int tabPosition = getTabPosition(eventBusSelectTopTabVo.getTopTabColumnId());
            if (tabPosition >= 0) {
                if (vp_home_content != null && vp_home_content.getAdapter() != null && vp_home_content.getAdapter().getCount() > tabPosition) {
                    vp_home_content.setCurrentItem(tabPosition);
                    if (eventBusSelectTopTabVo.getAotoOpenIndex() > 0) {
                        EventBus.getDefault().post(new EventBusOpenIndexVo(eventBusSelectTopTabVo.getTopTabColumnId(), eventBusSelectTopTabVo.getAotoOpenIndex()));
                    }
                }
            }
        }
    }

    /**
     * Negative indices become 0, and indices past the adapter are ignored. Example: -1 selects
     * page 0; 7 with five pages does nothing.
     */
    public void selectTopTab(int index) {
        if (index < 0) index = 0;
        if (vp_home_content != null && vp_home_content.getAdapter() != null && vp_home_content.getAdapter().getCount() > index) {
            vp_home_content.setCurrentItem(index);
        }
    }

    /**
     * Returns the index of the first custom tab view whose TabEntity tag has the same column id;
     * selectTopTab uses it as a pager position. Returns -1 for an empty id, a missing strip or no
     * match.
     */
    private int getTabPosition(String columnId) {
        if (tl_home_trip == null || TextUtils.isEmpty(columnId)) {
            return -1;
        }
        List<View> customViewList = tl_home_trip.getCustomViewList();
        if (customViewList != null && customViewList.size() > 0) {
            int size = customViewList.size();
            for (int i = 0; i < size; i++) {
                View view = customViewList.get(i);
                Object tag = view.getTag();
                if (tag instanceof EnhanceTabLayout.TabEntity && columnId.equals(((EnhanceTabLayout.TabEntity) tag).columnId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Back first closes the task guide's overlay if it is showing. Otherwise a press more than
     * 3000 ms after the window start opens a new window: it stores the time, shows a hint and
     * schedules a runnable that posts a refresh event 3000 ms later unless a second press came.
     * Example: presses at 0 and 2000 ms exit or show the intercept dialog; presses at 0 and 3500
     * ms only open a new window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vg_home_userTask.isShowZheZhao()) {
                vg_home_userTask.close();
                return true;
            }
            //连续点击两次退出应用
            if ((System.currentTimeMillis() - backTime) > 3000) {
                backTime = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!twoHit) {
                            EventBus.getDefault().post(new EventBusUIVo("refresh", 1));
                        }
                        twoHit = false;
                    }
                }, 3000);
                toast("再点击一次退出");
                return true;
            }
            twoHit = true;
            // With no exit ad configured, the app exits at once.
            if (StringUtil.isEmpty(mcnApplication.getRemoteAdKey("exitPopAd"))) {//没有配置广告
                BuryingPointConstantUtils.close_app(this);
                exitApp();
            } else {//有配置广告
                // The key includes today's yyyyMMdd, so each new day reads 0, and reading 0 clears
                // the whole store, dropping earlier days' counters. At 10 or more today the dialog
                // is skipped and the app exits; this class only reads the counter.
                int appExitCount = CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").getInt("appExitCount" + DateUtils.formatNow("yyyyMMdd"), 0);
                if (appExitCount == 0) {
                    CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").clearAll();
                }
                if (appExitCount >= 10) {
                    BuryingPointConstantUtils.close_app(this);
                    exitApp();
                } else {
                    // Built once and dropped on dismiss, so the next back press builds a fresh one
                    // with the current count. Callback code 1 exits; code 2 plays the exit video
                    // through videoAdDialogUseManager1 with the remote ad id, or the built-in
                    // fallback when that is empty.
                    if (appExitInterceptDialog == null) {
                        appExitInterceptDialog = new AppExitInterceptDialog(this, appExitCount);
                        appExitInterceptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                appExitInterceptDialog = null;
                            }
                        });
                        appExitInterceptDialog.setCallBack(new AppExitInterceptDialog.CallBack() {
                            @Override
                            public void callBack(int code) {
                                if (code == 1) {
                                    BuryingPointConstantUtils.close_app(HomeActivity.this);
                                    exitApp();
                                } else if (code == 2){
                                    WaterModel waterModel = new WaterModel("appExitDialog");
                                    waterModel.setAdId(TextUtils.isEmpty(McnApplication.getApplication().getRemoteAdKey("appExitDialogVideoAd")) ? "1169" : McnApplication.getApplication().getRemoteAdKey("appExitDialogVideoAd"));
                                    videoAdDialogUseManager1.showVideoAd(waterModel, 1);
                                }
                            }
                        });
                    }
                    if (!isFinishing() && !appExitInterceptDialog.isShowing()){
                        appExitInterceptDialog.show();
                    }
                }
            }
        }
        // Reached on the exiting press and for other keys; for back the framework then calls the
        // empty onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts DownloadService with the URL and the force flag; if that throws, the URL opens with
     * ACTION_VIEW instead. With forceUpdate 0 the prompt closes; otherwise it stays up, so the
     * receiver can show progress and start the install, and a toast says the download has begun.
     */
    @Override
    public void doUpdate(UpdateVo updateVo) {
        try {
            Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
            intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
            intent.putExtra("forceUpdate", updateVo.getForceUpdate());
            context.startService(intent);
        } catch (Exception e) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(updateVo.getDownloadUrl()));
            startActivity(it);
        }
        if (updateVo.getForceUpdate() == 0) {
            dialog.dismiss();
        } else {
            showLongToast("新版本下载中...");
        }

    }

    /**
     * Only shows a toast, whatever forceUpdate holds.
     */
    @Override
    public void doCancel(int forceUpdate) {
        showLongToast("现有版本已不可用，请更新到最新版！");
    }

    /**
     * Empty paths are ignored, and files that fail isOwnPackageArchive are not installed.
     */
    private void installAPk(String apkFile) {
        if (!TextUtils.isEmpty(apkFile)) {
            File file = new File(apkFile);
            if (!isOwnPackageArchive(file)) {
                return;
            }
            ApkInstallUtils.installApk(this, file);
        }
    }

    /**
     * Accepts only a regular file whose archive info parses and whose package name equals this
     * app's, so an APK for any other package is never passed to the installer.
     */
    private boolean isOwnPackageArchive(File file) {
        if (!file.isFile()) {
            return false;
        }
        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return archiveInfo != null && getPackageName().equals(archiveInfo.packageName);
    }

    /**
     * Passes every result to UMShareAPI first, then handles only RESULT_OK for the codes started
     * in this class: 999 from the video tab, 8004 from login, and the search code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {//小视频页返回
                selectTopTab(preTabIndex);
            } else if (requestCode == 8004) {
                // After login, task reward "303" is requested 2000 ms later, while the coin state
                // is queried at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetUtils.getTaskReward(getApplicationContext(), "303", null);
                    }
                }, 2000);
                callTimeFrame(0);
            } else if (requestCode == REQUEST_SEARCH_CODE) {
                // The search page sends back the list and position under the keys it was given;
                // the list is replaced only when present, the position always.
                ArrayList<SearchHotWordInfoVo.WordData> returnWordVoList = data.getParcelableArrayListExtra("commonDataKey");
                int position = data.getIntExtra("commonRequestId", 0);
                hotWordPosition = position;
                if (null != returnWordVoList) {
                    hotWordVoList = returnWordVoList;
                }
            }
        }
    }

    /**
     * These views are looked up here rather than bound, so they stay null until the first loadData
     * call.
     */
    private void searchInit() {
        rl_home_search = (View) findViewById(R.id.rl_home_search);
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        tv_search_click = (TextView) findViewById(R.id.tv_search_click);
        // The bar shows and hot words load only when the switch returns "1"; any other value, or
        // an error, hides it.
        SearchStaticModel.getHotWordEnable(new ResultObserver<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                rl_home_search.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String s) {
                if ("1".equals(s)) {
                    rl_home_search.setVisibility(View.VISIBLE);
                    loadSearchHotWord();
                } else {
                    rl_home_search.setVisibility(View.GONE);
                }
            }
        });
        // The button runs a search for the current hint directly; tapping the bar opens
        // SearchActivity instead.
        tv_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage();
            }
        });

        // Passes the current list and position so SearchActivity can go on from them and return
        // them to onActivityResult. The bar disables itself until onRestart, which blocks a second
        // launch.
        rl_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("commonDataKey", hotWordVoList);
                intent.putExtra("commonRequestId", hotWordPosition);
                startActivityForResult(intent, REQUEST_SEARCH_CODE);
                rl_home_search.setClickable(false);
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("page_home");
                busyPointForClickVo.setButtonType("button_home_hot_word_input");
                BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
            }
        });
    }

    /**
     * Logged-out users go to login. Otherwise the hint joined to HOT_WOAD_SEARCH_URL is
     * URL-encoded and logged as the clicked item. The page gets the hot word at hotWordPosition,
     * then the position moves on so onRestart shows the next word. Example: three words at
     * position 2 send the third word and make it 3, so onRestart keeps the old hint and later
     * calls send no word.
     */
    private void jumpPage() {
        if (mcnApplication.isLogin()) {
            if (tv_search_hint.getText() != null) {
                ArrayList<SearchHotWordInfoVo.WordData> wordDataArrayList = new ArrayList<>();
                SearchHotWordInfoVo.WordData wordData = new SearchHotWordInfoVo.WordData();
                String url = SearchActivity.HOT_WOAD_SEARCH_URL + tv_search_hint.getText();
                try {
                    wordData.setUrl(URLEncoder.encode(url, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wordData.setVocabulary(tv_search_hint.getText().toString());
                wordDataArrayList.add(wordData);

                BusyPointForClickVo pointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                pointForClickVo.setReferer("page_home");
                pointForClickVo.setSource("page_hot_word_search_detail");
                pointForClickVo.setItemId(wordData.getUrl());
                pointForClickVo.setItemName(wordData.getVocabulary());
                pointForClickVo.setButtonType("button_home_hot_word_search");
                BuryingPointConstantUtils.buttonClick(context, pointForClickVo);
            }

            Bundle bundle = new Bundle();

            if (hotWordVoList != null && hotWordVoList.size() > hotWordPosition) {
                bundle.putParcelable("commonDataKey", hotWordVoList.get(hotWordPosition));
                hotWordPosition++;
            }
            startTargetActivity(context, SearchHotWordWebActivity.class, bundle);
        } else {
            toLoginActivity();
        }
    }

    private void toLoginActivity() {
        startActivityForResult(LoginHomeActivity.createIntent(context, "home_channel", 0), 8004);
    }

    /**
     * 获取首页热搜词接口数据
     */
    private void loadSearchHotWord() {
        // A non-empty list strips the literal text from the search URL, so jumpPage can append the
        // hint, and stores URL and JS code in SearchActivity's static fields. A missing search URL
        // hides the bar, but the list and hint are still set. The position restarts at 0 with the
        // first word as hint; errors and empty lists hide the bar.
        SearchStaticModel.loadHotWord(new ResultObserver<SearchHotWordInfoVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AbsNimLog.d(TAG, "出现异常" + e.toString());
                rl_home_search.setVisibility(View.GONE);
            }

            @Override
            public void onNext(SearchHotWordInfoVo hotWordInfoVo) {
                if (hotWordInfoVo != null && hotWordInfoVo.getData() != null && !hotWordInfoVo.getData().isEmpty()) {
                    rl_home_search.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(hotWordInfoVo.getSearchUrl())) {
                        //含有搜索词,则去掉
                        SearchActivity.HOT_WOAD_SEARCH_URL = hotWordInfoVo.getSearchUrl().replace("自然搜索词", "");
                        SearchActivity.HOT_WORD_SEARCH_JS = hotWordInfoVo.getJsCode();
                    } else {
                        rl_home_search.setVisibility(View.GONE);
                    }
                    hotWordVoList = (ArrayList<SearchHotWordInfoVo.WordData>) hotWordInfoVo.getData();
                    hotWordPosition = 0;
                    tv_search_hint.setText(hotWordVoList.get(hotWordPosition).getVocabulary());
                } else {
                    rl_home_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs when the incentive step ends or is skipped, and moves dialogStatus from 1 to 2 once.
     * Logged-in users on the recommend tab get BookNotifyVo(1) to start the book step, whose end
     * arrives in bookNotify. Logged-out users skip to the action-enter config. Any other status
     * only sets showBookDialogComplete.
     */
    private void initShowBookOrActionDialog() {
        showBookDialogComplete = true;
        if (dialogStatus == 1) {
            dialogStatus = 2;
            if (mcnApplication.isLogin()) {
                if (isSelectRecommendTab) {
                    EventBus.getDefault().post(new BookNotifyVo(1));
                }
            } else {
                getHomeActionDialogConfig();
            }
        }
    }

    /**
     * Marks the chain as started with status 1 and picks the popup variant by login state.
     */
    private void showIncentivePop() {
        dialogStatus = 1;
        mUserVo = mcnApplication.getCurrentUser();
        if (!mcnApplication.isLogin()) {//未登录
            popIncentiveWindow(true);
        } else {//已登录
            popIncentiveWindow(false);
        }
    }

    /**
     * Builds a full-screen, focusable popup over the decor view. The paths that show it rely on
     * its dismiss listener to bring back the logged-out gif and continue with
     * initShowBookOrActionDialog; the paths that skip showing call that method themselves.
     * Exceptions are printed, and then the chain does not move on.
     */
    private void popIncentiveWindow(boolean isNoLogined) {//是否未登录
        try {
            final View incentiveView = LayoutInflater.from(context).inflate(R.layout.view_incentive_pop, null);
            final ImageView iv_invitation_content = (ImageView) incentiveView.findViewById(R.id.iv_view_incentivePop_content);
            final ImageView iv_invitation_close = (ImageView) incentiveView.findViewById(R.id.iv_view_incentivePop_close);
            final TextView tv_invitation_look = (TextView) incentiveView.findViewById(R.id.tv_view_incentivePop_look);

            // A popup already on screen is left alone; its own dismissal moves the chain on.
            if (incentivePop != null && incentivePop.isShowing()) {
                return;
            }

            // Sized to the real screen size with clipping disabled, so the window may reach beyond
            // the normal screen bounds.
            incentivePop = new PopupWindow(incentiveView);
            incentivePop.setWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
            incentivePop.setHeight(ScreenUtils.getScreenRealHeight(getApplicationContext()));
            incentivePop.setFocusable(true);
            incentivePop.setClippingEnabled(false);
            incentivePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            incentivePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Only logged-out users get the floating gif back after the popup closes.
                    if (!mcnApplication.isLogin()) {
                        viewGifClicked = false;

                        popGifIcon();
                    }
                    initShowBookOrActionDialog();
                }
            });

            if (isNoLogined) {
                // The logged-out variant shows the user's defaultImage; once it loads, the close
                // icon is hidden and the look button shown.
                Picasso.with(context).load(mUserVo.defaultImage).into(iv_invitation_content, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        iv_invitation_close.setVisibility(View.GONE);
                        tv_invitation_look.setVisibility(View.VISIBLE);
                        incentiveView.requestLayout();
                    }

                    @Override
                    public void onError() {
                    }
                });
                tv_invitation_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        incentivePop.dismiss();
                    }
                });

                iv_invitation_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            clickx = (int) event.getRawX();
                            clicky = (int) event.getRawY();
                            pressure = event.getPressure();
                            clickSize = event.getSize();
                        }
                        return false;
                    }
                });

                // Starts login with 8004. viewGifClicked is set after dismiss() because the
                // dismiss listener clears it for logged-out users, and onResume needs it true to
                // open the activity page after login.
                iv_invitation_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(LoginHomeActivity.createIntent(context, "home_channel", 0), 8004);
                        incentivePop.dismiss();

                        viewGifClicked = true;
                        //点击激励图片
                        BuryingPointConstantUtils.buttonClick(HomeActivity.this,"home_channel","login_page", String.valueOf(clickx),
                                String.valueOf(clicky),"" + pressure,"" + clickSize,
                                "login_guide");
                    }
                });

                // If isFront() holds, the popup shows after 100 ms and hides the floating icons;
                // otherwise the chain moves on without it.
                if (isFront()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            incentivePop.showAtLocation(HomeActivity.this.getWindow().getDecorView(), 0, 0, 0);
                            hideIconViews();
                        }
                    }, 100);
                } else {
                    initShowBookOrActionDialog();
                }
            } else {
                // The logged-in variant shows at most once per calendar day per user, going by the
                // stored invitation pop time. Example: no stored config gives time 0, whose day is
                // not today, so it pops and saves now; a second call the same day matches and goes
                // straight on in the chain.
                UserLocalConfigVo userLocalInfo = UserLocalConfigService.getUserLocalConfig(mUserVo.userId);
                long invitationPopTime = 0;
                if (userLocalInfo != null) {
                    invitationPopTime = userLocalInfo.getInvitationPopTime();
                }
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(invitationPopTime);
                Calendar currentCalendar = Calendar.getInstance();
                if (currentCalendar.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR) && currentCalendar.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH)
                        && currentCalendar.get(Calendar.DAY_OF_MONTH) == localCalendar.get(Calendar.DAY_OF_MONTH)) {//同一天时不弹出激励邀请图
                    isPop = false;
                } else {
                    isPop = true;
                    userLocalInfo = UserLocalConfigService.getUserLocalConfig(mUserVo.userId);
                    if (userLocalInfo != null) {
                        userLocalInfo.setUserId(mUserVo.userId);
                        userLocalInfo.setInvitationPopTime(System.currentTimeMillis());
                    } else {
                        userLocalInfo = new UserLocalConfigVo();
                        userLocalInfo.setUserId(mUserVo.userId);
                        userLocalInfo.setInvitationPopTime(System.currentTimeMillis());
                    }
                    UserLocalConfigService.saveUserLocalConfig(userLocalInfo);
                }
                if (isPop) {
                    // Shows the invitation image with a close button; isNoNeedJump false means
                    // tapping the image opens the invitation page.
                    popNewUserOrInvitation(iv_invitation_content, iv_invitation_close, tv_invitation_look, incentiveView, incentivePop, mUserVo.invitationIncentiveImage, false);
                } else {
                    initShowBookOrActionDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads img into the popup and sets up its buttons: a successful load shows the close icon, a
     * failed one hides both buttons. Close and image taps dismiss the popup, whose listener
     * continues the chain; an image tap also opens the invitation page with the user's token
     * unless isNoNeedJump. Returns at once while finishing, which leaves the chain where it is.
     */
    private void popNewUserOrInvitation(final ImageView view, final ImageView closeView,
                                        final TextView look, final View popupView, final PopupWindow popupWindows, String img, final boolean isNoNeedJump) {
        try {
            if (isFinishing()) {
                return;
            }
            Picasso.with(context).load(img).into(view, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    closeView.setVisibility(View.VISIBLE);
                    look.setVisibility(View.GONE);
                    popupView.requestLayout();
                }

                @Override
                public void onError() {
                    closeView.setVisibility(View.GONE);
                    look.setVisibility(View.GONE);
                }
            });
            closeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clickx = (int) event.getRawX();
                        clicky = (int) event.getRawY();
                        pressure = event.getPressure();
                        clickSize = event.getSize();
                    }
                    return false;
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击返回图标
                    BuryingPointConstantUtils.buttonClick(HomeActivity.this,"home_channel","login_page", String.valueOf(clickx),
                            String.valueOf(clicky),"" + pressure,"" + clickSize,
                            "look_first");
                    popupWindows.dismiss();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNoNeedJump) {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("webViewPageTitle", getString(R.string.act_task_invitation));
                        intent.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + mUserVo.token);
                        startActivity(intent);
                    }
                    popupWindows.dismiss();
                }
            });

            if (isFront()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindows.showAtLocation(HomeActivity.this.getWindow().getDecorView(), 0, 0, 0);
                        hideIconViews();
                    }
                }, 100);
            } else {
                initShowBookOrActionDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示icon
     */
    private void showIconViews() {
        // Runs the onResume icon choice again, when hideGif receives action 2.
        mUserVo = mcnApplication.getCurrentUser();
        if (mUserVo != null) {
            if (mUserVo.ifFirstTime < 0) {
                if (subEventVo != null) {
                    if (!subEventVo.getActiveType().equals("3")) {
                        iv_view_gif.setVisibility(View.GONE);
                        view_gif_layout.setVisibility(View.VISIBLE);
                    } else {
                        iv_view_gif.setVisibility(View.VISIBLE);
                        view_gif_layout.setVisibility(View.GONE);
                    }
                } else {
                    iv_view_gif.setVisibility(View.VISIBLE);
                    view_gif_layout.setVisibility(View.GONE);
                }
                iv_view_action.setVisibility(View.GONE);
            } else {
                subEventVo = getSubEventVo();
                if (subEventVo != null) {
                    if (subEventVo.getActiveType().equals("3")) {
                        loadAndShowIconAd();
                    } else {
                        view_gif_layout.setVisibility(View.GONE);
                        iv_view_gif.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_view_gif.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only for users with ifFirstTime at zero or above: activity type "3" uses the icon ad, and
     * any other type uses the floating action image.
     */
    private void showSubActionPop() {
        mUserVo = mcnApplication.getCurrentUser();
        if (mUserVo != null && mUserVo.ifFirstTime >= 0) {
            if (subEventVo.getActiveType().equals("3")) {
                loadAndShowIconAd();
                return;
            } else {
                createSubActionPop();
            }
        }
    }

    /**
     * 未登录用户的活动图标
     */
    private void getActiveUnlogin() {
        // Only for users with ifFirstTime below zero. It fetches the activities for position "2"
        // and puts the first one's icon on the gif view, or the default incentive gif for an empty
        // or non-list result. A first entry with an empty icon leaves the view as it was. The
        // click handler is set at once, before the response arrives.
        if (mUserVo != null && mUserVo.ifFirstTime < 0) {
            NetUtils.getActivesByPos("2", new McnCallBack() {
                @Override
                public void callBack(Object object) {
                    if (object instanceof List) {
                        List list = (ArrayList) object;
                        if (list.size() > 0) {
                            unLoginActiveVo = (ActiveListVo) list.get(0);
                            if (unLoginActiveVo != null) {
                                setSubActionIcon(iv_view_gif, unLoginActiveVo.getIcon());
                            } else {
                                resetViewGif();
                            }
                        } else {
                            resetViewGif();
                        }
                    } else {
                        resetViewGif();
                    }
                }
            });
            setViewGifClicked();
        }
    }

    /**
     * 自动请求奖励接口
     */
    private void isAutoShow() {
        // After getTimeFrameDelayed() seconds, multiplied by 1000 for the Handler, it asks for the
        // button state. It claims automatically when the state is 2, or when the result is not an
        // Integer, if the user is logged in and the button still shows "领取". Example: a delay of 5
        // waits 5000 ms, and a state of 1 then does nothing. isAutoShow is set first so
        // callTimeFrame reports the auto-claim back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetUtils.getButtonState(new McnCallBack() {
                    @Override
                    public void callBack(Object object) {
                        if (object instanceof Integer) {
                            int state = (int) object;
                            if (state == 2 && mcnApplication.isLogin() && (tv_time_frame != null) && isReceiveStatus && "领取".equals(tv_time_frame.getText())) {
                                isAutoShow = true;
                                callTimeFrame(1);
                            }
                        } else if (mcnApplication.isLogin() && (tv_time_frame != null) && isReceiveStatus && "领取".equals(tv_time_frame.getText())) {
                            isAutoShow = true;
                            callTimeFrame(1);
                        }
                    }
                }, 0, 3);
            }
        }, (McnApplication.getApplication().getTimeFrameDelayed()) * 1000);
    }

    private void resetViewGif() {
        GlideLoadUtils.getInstance().glideLoadGif(this, R.drawable.icon_home_incentive, iv_view_gif);
    }

    /**
     * An empty URL or a missing view leaves the current image in place.
     */
    private void setSubActionIcon(ImageView imageView, String pic) {
        if (imageView != null && !TextUtils.isEmpty(pic)) {
            GlideLoadUtils instance = GlideLoadUtils.getInstance();
            instance.glideLoadImg(this, pic, imageView);
        }
    }

    /**
     * Shows the floating action image over the ad container and hides the gif; an empty icon or
     * URL hides the image again. A click reads the remote activity again, so it opens the current
     * one, with the user id appended and the activity id passed along.
     */
    private void createSubActionPop() {
        iv_view_action.setVisibility(View.VISIBLE);
        iv_view_gif.setVisibility(View.GONE);
        view_gif_layout.setVisibility(View.VISIBLE);
        String icon = subEventVo.getActiveIcon();
        String activeUrl = subEventVo.getActiveUrl();
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(activeUrl)) {
            iv_view_action.setVisibility(View.GONE);
            return;
        }
        setSubActionIcon(iv_view_action, icon);
        iv_view_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();
                    clicky = (int) event.getRawY();
                    pressure = event.getPressure();
                    clickSize = event.getSize();
                }
                return false;
            }
        });
        iv_view_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subEventVo = getSubEventVo();
                if (subEventVo != null) {
                    startActivity(ActWebActivity.creatIntent(HomeActivity.this, subEventVo.getActiveUrl() + "?userId=" + mUserVo.userId, String.valueOf(subEventVo.getId())));
                    BuryingPointConstantUtils.buttonClick(HomeActivity.this,"home_recommend","login_page", String.valueOf(clickx),
                            String.valueOf(clicky),"" + pressure,"" + clickSize,
                            "float_window");
                }
            }
        });
    }

    /**
     * Returns the first remote activity that is not type "1" and has both a URL and an icon, or
     * null when the config or list is missing or nothing matches. Example: a type "1" entry
     * followed by a type "3" entry with URL and icon returns the type "3" entry.
     */
    private ActiveEventVo getSubEventVo() {
        if (McnApplication.getApplication().getRemoteAppConfigVo() != null) {
            List<ActiveEventVo> activeSettingList = McnApplication.getApplication().getRemoteAppConfigVo().getActiveSettingList();
            if (activeSettingList != null && activeSettingList.size() > 0) {
                for (ActiveEventVo activeEventVo : activeSettingList) {
                    if (activeEventVo != null && !"1".equals(activeEventVo.getActiveType()) && !TextUtils.isEmpty(activeEventVo.getActiveUrl()) && !TextUtils.isEmpty(activeEventVo.getActiveIcon())) {
                        return activeEventVo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads the icon ad into view_gif_layout once, using the homeIcon ad key. With an ad already
     * created the container is simply shown. A failed load clears sdkLittleAd so the next call
     * tries again; a successful load shows the container and hides the gif.
     */
    private void loadAndShowIconAd() {
        LogUtils.d(TAG, "====================11111111111111111============");

        if (sdkLittleAd != null) {
            view_gif_layout.setVisibility(View.VISIBLE);
            LogUtils.d(TAG, "====================33333333333============");

        } else {
            String remoteAdKey = mcnApplication.getRemoteAdKey("homeIcon");
            sdkLittleAd = new SdkLittleAd(HomeActivity.this, remoteAdKey, view_gif_layout);

            sdkLittleAd.setAdListener(new AdListener() {
                @Override
                public void onAdViewShow() {
                }

                @Override
                public void onAdViewClick() {
                }

                @Override
                public void onDataLoadAdFailed(int code, String message) {
                    sdkLittleAd = null;
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                    LogUtils.d(TAG, "====================5555555555============");
                    view_gif_layout.setVisibility(View.VISIBLE);
                    iv_view_gif.setVisibility(View.GONE);
                }
            });
            sdkLittleAd.loadAd();
        }
    }


    /**
     * Brings back the logged-out floating layout after the incentive popup closes: only the gif is
     * visible, showing the fetched activity icon if it has one, else the default gif, with its
     * click handler set again.
     */
    private void popGifIcon() {
        if (iv_view_action != null) {
            iv_view_action.setVisibility(View.GONE);
        }
        if (iv_view_gif != null) {
            iv_view_gif.setVisibility(View.VISIBLE);
        }
        if (view_gif_layout != null) {
            view_gif_layout.setVisibility(View.GONE);
        }
        viewGifClicked = false;
        try {
            if (unLoginActiveVo != null && !TextUtils.isEmpty(unLoginActiveVo.getIcon())) {
                setSubActionIcon(iv_view_gif, unLoginActiveVo.getIcon());
            } else {
                resetViewGif();
            }
            if (iv_view_gif != null) {
                iv_view_gif.setVisibility(View.VISIBLE);
            }
            setViewGifClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three floating views while a popup covers the screen, or when hideGif asks.
     */
    private void hideIconViews() {
        if (iv_view_gif != null) {
            iv_view_gif.setVisibility(View.GONE);
        }

        if (view_gif_layout != null) {
            view_gif_layout.setVisibility(View.GONE);
        }
        if (iv_view_action != null) {
            iv_view_action.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the floating gif reopen the logged-out incentive popup. viewGifClicked marks the
     * source; the popup's dismiss listener clears it unless its image tap sets it again.
     */
    private void setViewGifClicked() {
        if (iv_view_gif != null) {
            iv_view_gif.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clickx = (int) event.getRawX();
                        clicky = (int) event.getRawY();
                        pressure = event.getPressure();
                        clickSize = event.getSize();
                    }
                    return false;
                }
            });
            iv_view_gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewGifClicked = true;
                    popIncentiveWindow(true);
                    iv_view_gif.setVisibility(View.GONE);
                    //主页-邀请图标点击
                    BuryingPointConstantUtils.buttonClick(HomeActivity.this,"home_recommend","login_page", String.valueOf(clickx),
                            String.valueOf(clicky),"" + pressure,"" + clickSize,
                            "float_window");
                }
            });
        }
    }

    /**
     * True while a login that started from the gif or incentive image is pending; onResume uses it
     * and then resets it.
     */
    public boolean viewGifClicked;

    /**
     * 招财猫旋转动画
     */
    private void startRotationAnim2Receive() {
        // Turns the icon around Y in two 500 ms halves, 0 to 90 then 90 back to 0, for 1000 ms in
        // all. The image is swapped at 90 degrees, where the icon is edge-on and the swap is
        // hidden. The end of the second half sets the receive state and, while resumed, schedules
        // the auto-claim check; a completed countdown starts this.
        if (iv_time_frame == null) {
            return;
        }
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(iv_time_frame, "rotationY", 0f, 90f);
        rotationY.setDuration(500);
        rotationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_jishi_d, iv_time_frame);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_receive_d, iv_time_frame);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator rotationY2 = ObjectAnimator.ofFloat(iv_time_frame, "rotationY", 90f, 0f);
        rotationY2.setDuration(500);
        rotationY2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_receive_d, iv_time_frame);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_receive_d, iv_time_frame);
                isReceiveStatus = true;
                if (ll_jishi != null) {
                    ll_jishi.setClickable(true);
                }
                //设置文字:领取
                if (tv_time_frame != null) {
                    tv_time_frame.setText("领取");
                    tv_time_frame.setTextColor(Color.parseColor("#ffaf11"));
                }
                if (isResume) {
                    isAutoShow();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playSequentially(rotationY, rotationY2);
        animatorSet.start();
    }

    /**
     * Same two-step flip toward the countdown: the animated icon goes in at the end, the button
     * becomes clickable, and a new countdown starts from timeFrameVo's next draw time when a
     * response is stored.
     */
    private void startRotationAnim2Time() {
        if (iv_time_frame == null) {
            return;
        }
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(iv_time_frame, "rotationY", 0f, 90f);
        rotationY.setDuration(500);
        rotationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_jishi_d, iv_time_frame);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator rotationY2 = ObjectAnimator.ofFloat(iv_time_frame, "rotationY", 90f, 0f);
        rotationY2.setDuration(500);
        rotationY2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadImg(HomeActivity.this, R.drawable.home_gold_jishi_d, iv_time_frame);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GlideLoadUtils.getInstance().glideLoadGif(HomeActivity.this, R.mipmap.home_gold_jishi_light, iv_time_frame);
                isReceiveStatus = false;
                if (ll_jishi != null) {
                    ll_jishi.setClickable(true);
                }
                if (timeFrameVo != null) {
                    int time = StringUtils.stringToInt(timeFrameVo.getNextDrawTime());
                    createInterval(time);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playSequentially(rotationY, rotationY2);
        animatorSet.start();
    }

    /**
     * 时间金币弹窗
     */
    private void showTimeFrameDialog() {
        // Reuses one dialog instance and skips showing while finishing.
        if (timeFrameRewardDialog == null) {
            timeFrameRewardDialog = new TimeFrameRewardDialog(this);
        }
        if (!isFinishing()) {
            timeFrameRewardDialog.show();
        }
    }

    /**
     * Requests the action-enter config with pageType 1. Both outcomes go to showActionEnterDialog,
     * with null on error so it moves straight to the red-packet step.
     */
    private void getHomeActionDialogConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageType", 1);
        GetHomeActionDialogConfigModel model = ViewModelProviders.of(this).get(GetHomeActionDialogConfigModel.class);
        model.getHomeActionDialogConfig(params, new ResultObserver<ActionEnterVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                actionEnterVo = null;
                showActionEnterDialog();
            }

            @Override
            public void onNext(ActionEnterVo vo) {
                actionEnterVo = vo;
                showActionEnterDialog();
            }
        });
    }

    /**
     * Created on the first action-enter dialog and kept for the life of the activity.
     */
    public String uuid;

    /**
     * Decides whether to show the action-enter dialog. Skipping it, or dismissing it, leads to
     * showActionRedPacketDialog.
     */
    private void showActionEnterDialog() {
        if (actionEnterVo == null) {//未请求到配置或者无活动配置
            showActionRedPacketDialog();
            return;
        }
        int showMethod = actionEnterVo.getShowMethod();
        boolean isShow = true;
        // Method 1 reads a stored flag that defaults to true and writes false, so the dialog shows
        // only on the first call ever. Method 2 compares today's yyyyMMdd with the stored day and
        // stores today, so it shows once per calendar day; any other method shows every time.
        // Example for method 2: a stored day other than today shows and saves today, and a second
        // call that day skips.
        if (showMethod == 1) {//第一次展示
            isShow = (Boolean) SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status1", true);
            SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status1", false);
        } else if (showMethod == 2) {//每天第一次进入展示
            String toDay = DateUtils.formatNow("yyyyMMdd");
            String daySp = (String) SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status2", "");
            if (!toDay.equals(daySp)) {
                SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status2", toDay);
            }
            isShow = !toDay.equals(daySp);
        }
        if (!isShow) {//不展示
            showActionRedPacketDialog();
            return;
        }
        // Built and shown through the parent activity; with no parent, or a parent that is
        // finishing, nothing shows and this path never reaches the red-packet step.
        if (getParent() != null && !getParent().isFinishing()) {
            View view = LayoutInflater.from(getParent()).inflate(R.layout.dialog_action_enter, null);
            TouchImageView iv_action_img = (TouchImageView) view.findViewById(R.id.iv_action_img);
            GlideLoadUtils.getInstance().glideLoadImgCorners(getParent(), actionEnterVo.getImgUrl(), iv_action_img, new RequestOptions(), 6);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            // Touches outside do not close it; only the image or the close icon dismisses it, and
            // dismissal leads to the red-packet step.
            actionEnterDialog = new RemindDialog(getParent(),view);
            actionEnterDialog.setCanceledOnTouchOutside(false);
            actionEnterDialog.setDialogWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
            actionEnterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showActionRedPacketDialog();
                }
            });
            // Records the show time and logs a view event with the activity name and id when a
            // config is present.
            actionEnterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    showStartTime = System.currentTimeMillis();
                    BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForClickVo();
                    viewShow.setViewName("home_action_enter_dialog");
                    viewShow.setPageName("page_home");
                    if (actionEnterVo != null) {
                        viewShow.setItemName(actionEnterVo.getName());
                        viewShow.setItemId(actionEnterVo.getActionId());
                    }
                    BuryingPointConstantUtils.viewShow(getApplicationContext(), viewShow);
                }
            });
            // Stores the touch in the m-prefixed fields for the click log below.
            iv_action_img.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
                @Override
                public void touchData(View v, MotionEvent event, float clickx, float clicky, float pressure, float clickSize) {
                    mClickx = clickx;
                    mClicky = clicky;
                    mPressure = pressure;
                    mClickSize = clickSize;
                }
            });
            // Opens the activity page only when a URL exists, then dismisses, which starts the
            // red-packet step.
            iv_action_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (actionEnterVo != null && !TextUtils.isEmpty(actionEnterVo.getActionUrl())) {
                            startActivity(ActWebActivity.creatIntent(HomeActivity.this, actionEnterVo.getActionUrl(), actionEnterVo.getActionId()));
                            BuryingPointConstantUtils.buttonClick(getApplicationContext(),"home_action_enter_dialog","page_act_web", String.valueOf(mClickx), String.valueOf(mClicky), String.valueOf(mPressure), String.valueOf(mClickSize),
                                    "home_action_enter_dialog_guide",actionEnterVo.getActionId(),actionEnterVo.getName(),"");
                        }
                        if (actionEnterDialog != null) {
                            actionEnterDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (actionEnterDialog != null) {
                            actionEnterDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (!isFinishing()) {
                actionEnterDialog.show();
            }
        }
    }

    /**
     * Logged-in users only, and only when McnApplication.showActionRedPacketDialog() allows it. A
     * positive dialog type from the server builds and shows the dialog unless one is already
     * showing. A zero or negative type, or any other result, sets the resume flag so onResume asks
     * again, and dismissing the dialog sets the same flag.
     */
    private void showActionRedPacketDialog() {
        if (McnApplication.getApplication().isLogin()) {
            if (!McnApplication.getApplication().showActionRedPacketDialog()) {
                return;
            }
            NetUtils.showActionRedPacketDialog(new McnCallBack() {
                @Override
                public void callBack(Object object) {
                    if (object instanceof ActionRpShowControlVo) {
                        ActionRpShowControlVo controlVo = (ActionRpShowControlVo) object;
                        if (controlVo.getDialogType() > 0) {
                            if (actionRedPacketDialog != null && actionRedPacketDialog.isShowing()){
                                return;
                            }
                            actionRedPacketDialog = new ActionRedPacketDialog(HomeActivity.this, controlVo.getActionUrl(),
                                    controlVo.getActionId(), controlVo.getDialogType(), controlVo.getDesc1(), controlVo.getDesc2(), controlVo.getHeadUrl(), controlVo.getBeHelpUserId());
                            actionRedPacketDialog.setOnDismissListener(onRedPacketDialogDismissListener);
                            if (!isFinishing()) {
                                actionRedPacketDialog.show();
                            }
                        } else {//不弹框
                            isCanShowResumeRedPacketDialog.set(true);
                        }
                    } else {//未请求到数据
                        isCanShowResumeRedPacketDialog.set(true);
                    }
                }
            });
        }
    }

}
