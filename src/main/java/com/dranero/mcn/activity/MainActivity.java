/*
 * Hosts the app's tab-based main screen and ties it to login, push routing, location reporting and
 * a video share hook. onCreate builds the tabs through MainBottomTabManager, starts AMap location,
 * routes any push or tab-jump extras from the launch intent, logs in to NIM and reads the
 * clipboard; onNewIntent routes later intents the same way. Bottom-tab clicks and EventBus events
 * all end up in MainBottomTabManager, while the touch data recorded before a click feeds the
 * tracking call. A successful location fix stops updates, runs a nearby POI search and uploads the
 * results. onDestroy releases the location client, share callback and EventBus registration taken
 * in onCreate.
 */
package com.dranero.mcn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dranero.book.BookConfig;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusLogoutVo;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusPageChangeVo;
import com.dranero.mcn.Vo.EventBusSelectTopTabVo;
import com.dranero.mcn.Vo.EventBusTabVisibVo;
import com.dranero.mcn.Vo.EventBusTaskWebVo;
import com.dranero.mcn.Vo.EventBusUIVo;
import com.dranero.mcn.Vo.PushBodyVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.UserGuideTaskVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.FileObjectUtils;
import com.dranero.mcn.util.InitUtils;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.MainBottomTabManager;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.UMUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.UserAgreementDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.util.SpUtils;
import com.dranero.view.buryingpoint.TouchImageView;
import com.dranero.view.buryingpoint.TouchTextView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.configs.ShareCallback;
import com.yilan.sdk.ui.configs.YLUIConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements View.OnClickListener, AMapLocationListener, ShareCallback {
    /**
     * Marks clipboard text as update content; getClipContent strips exactly these 10 characters
     * before sending the rest.
     */
    public static final String UPDATE_CONTENT_PREFIXES = "EttUpdate-";
    /**
     * When this extra holds the next constant's value, getPushParamsAndJump selects bottom and top
     * tabs, but only if the intent carries no push body.
     */
    public static final String JUMP_AND_SELECTED_BOTTOM_TOP_TAB_KEY="jumpAction";
    public static final String JUMP_AND_SELECTED_BOTTOM_TOP_TAB_VALUE="jumpAndSelectedBottomTopTab";
    public static final String TAG = "MainActivity";
    //剪贴板更新指定内容
    public static String clipUpdateContent = "";
    /**
     * Holds the whole clipboard text when it lacks the update prefix; an empty clipboard leaves it
     * unchanged.
     */
    public static String clipContent = "";
    /**
     * This flag and the next are read by onJumpPage type 9; while either is true, the Mine badge
     * is kept.
     */
    public static boolean isHasNewsVersion = false;//判断是否有新版本
    public static boolean isHasSysNotifyUnRead = false;//判断是否有系统消息未读

    /**
     * Obtained in initView; onClick reads its current tag to choose the tracking channel name.
     */
    public TabHost mTabHost;
    /**
     * Created in initView during onCreate; every tab switch, badge change and bottom-bar
     * visibility change goes through it.
     */
    public MainBottomTabManager mainBottomTabManager;
    /**
     * Shown by onShadeTabAndBar type 2 and hidden by type 0, together with translucencePop.
     */
    public ImageView iv_act_main_shade;//title阴影
    //请求参数
    public String newsTypeId;
    /**
     * Refreshed from the application in onCreate, onResume and onClick; when it is null at
     * creation, loginNim fetches a token and the callback fills it.
     */
    public UserVo mUserVo;
    /**
     * Replaced by a new popup on every type-2 event in onShadeTabAndBar, and dismissed on type 0
     * only if still showing.
     */
    public PopupWindow translucencePop;//透明阴影

    //记录点击的位置坐标
    public int clickx;
    public int clicky;
    //记录压力
    public float pressure;
    //记录尺大小（手指接触）
    public float clickSize;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //定位失败计数，超过10后停止定位
    public int failAgainCount=1;
    //周边POI结果为空时，再次请求一次
    public boolean failIsAgain=true;

    /**
     * Asks for READ_PHONE_STATE with request code 124 two seconds after onStart. This happens only
     * on API 23 to 28, only when the user is logged in, and only when the permission is not yet
     * granted. onRequestPermissionsResult handles the answer, and a denial there posts a logout
     * event.
     */
    private void checkImei() {
        //API 28 以上不再请求
        if (Build.VERSION.SDK_INT > 28) return;
        // The Handler is created on the main thread, so the runnable runs there; login state and
        // permission are checked when it runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (McnApplication.getApplication().isLogin() && Build.VERSION.SDK_INT >= 23) {
                    if (PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 124);
                    }
                }
            }
        }, 2 * 1000);

    }

    /**
     * 创建一个用于跳转到本页面（MainActivity）的Intent
     */
    public static Intent createIntent(Context context, String bodyJson) {
        // getPushParamsAndJump parses this payload into PushBodyVo, and it takes precedence over
        // any tab-jump extras.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("bodyJson", bodyJson);
        return intent;
    }

    /**
     * 创建一个带跳转来源标识的Intent
     */
    public static Intent createIntent(Context context, int jumpSource) {
        Intent intent = new Intent(context, MainActivity.class);
        // onNewIntent treats jumpSource 1 as a notification click and calls
        // MainBottomTabManager.onNewIntent; any other value, or none (default 0), skips that call.
        intent.putExtra("jumpSource", jumpSource);//跳转来源标识
        return intent;
    }

    /**
     * 创建一个用于跳转到本页面（MainActivity）并选择特定Tab的Intent
     */
    public static Intent createIntent(Context context, int bottomTabIndexSelected, String topTabColumnIdSelected) {
        Intent intent = new Intent(context, MainActivity.class);
        // getPushParamsAndJump reads back the marker and both tab values; this overload sets no
        // top-tab index, so the reader falls back to 0.
        intent.putExtra(JUMP_AND_SELECTED_BOTTOM_TOP_TAB_KEY,JUMP_AND_SELECTED_BOTTOM_TOP_TAB_VALUE);
        intent.putExtra("bottomTabIndexSelected", bottomTabIndexSelected);
        intent.putExtra("topTabColumnIdSelected", topTabColumnIdSelected);
        return intent;
    }

    /**
     * 创建一个用于跳转到本页面（MainActivity）并选择特定Tab的Intent
     */
    public static Intent createIntent(Context context, int bottomTabIndexSelected, String topTabColumnIdSelected, int topTabIndexSelected) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(JUMP_AND_SELECTED_BOTTOM_TOP_TAB_KEY,JUMP_AND_SELECTED_BOTTOM_TOP_TAB_VALUE);
        intent.putExtra("bottomTabIndexSelected", bottomTabIndexSelected);
        intent.putExtra("topTabColumnIdSelected", topTabColumnIdSelected);
        // Index that selectedTopTab passes on inside EventBusSelectTopTabVo along with the column
        // id.
        intent.putExtra("topTabColumnIdSelectedIndex", topTabIndexSelected);
        return intent;
    }


    /**
     * 创建页面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new InitUtils(this);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_main);
        // The check keeps a repeated onCreate path from registering the same subscriber twice with
        // EventBus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        SpUtils.put(this,"app_is_again_enter",true);
        // Read before initView and loginNim, because loginNim chooses between direct NIM login and
        // fetching a token based on this value.
        mUserVo = McnApplication.getApplication().getCurrentUser();
        initView();
        initLocation();
        // Passing true delays handling of the launch intent by 1000 ms; onNewIntent passes false
        // for a 1 ms delay.
        getPushParamsAndJump(getIntent(), true);
        //登录云信账号
        loginNim();
        // Notifications are switched off first and switched back on only when the MODULE_PUSH
        // module runs, so off is the default.
        NIMClient.toggleNotification(false);//关闭云信推送
        if (McnApplication.getApplication().moduleRun("MODULE_PUSH"))NIMClient.toggleNotification(true);
        // Runs once per creation; onResume does not read the clipboard again.
        getClipContent();
        //设置别名
        UMUtils.getInstance().setUserAlias(this);
        FileObjectUtils.clearAllSerializableObjectCache();//清除缓存
        //用户协议
        if(!SharedPreferencesUtils.getBoolean("share_key_agreement",false)){
            final UserAgreementDialog userAgreementDialog =  new UserAgreementDialog(MainActivity.this, R.style.easy_dialog_style);
            userAgreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                boolean isAgreement = SharedPreferencesUtils.getBoolean("share_key_agreement",false);
                if(!isAgreement)McnApplication.getApplication().exitApp();
                }
            });
            // isFinishing is checked when the show is scheduled, not when the delayed runnable
            // fires.
            if (!isFinishing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        userAgreementDialog.show();
                    }
                }, 1000);
            }
        }
        // Routes video share requests from YLUIConfig to onShare; onDestroy undoes this.
        YLUIConfig.getInstance().registerShareCallBack(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null once initLocation has run; the listener is removed before the client is
        // destroyed.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
        }
        YLUIConfig.getInstance().unRegisterShareCallBack();
        // Pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
        McnApplication.getRefWatcher(this);
    }

    /**
     * 调用系统自带粘贴板获取内容（EttUpdate-后面拼接的是更新内容）
     */
    private void getClipContent() {
        // Any failure while reading the clipboard is printed and ignored, leaving both static
        // fields as they were.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                CharSequence cc = clipboard.getText();
                // Null or empty clipboard text returns early without touching clipContent or
                // clipUpdateContent.
                if (TextUtils.isEmpty(cc)) return;
                String str = cc.toString();
                if (!TextUtils.isEmpty(str)) {
                    if (str.startsWith(UPDATE_CONTENT_PREFIXES)) {
                        // Drops the 10-character prefix: "EttUpdate-abc" gives "abc", while text
                        // equal to the prefix alone gives "" and nothing is sent.
                        clipUpdateContent = str.substring(10);
                        if (!TextUtils.isEmpty(clipUpdateContent)) {
                            NetUtils.updateClipContent(clipUpdateContent);
                        }
                    } else {
                        // Any other text is kept whole, including text that merely contains the
                        // prefix later on.
                        clipContent = str;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds click and touch listeners for every bottom-tab view. Each tab has a text view and a
     * GIF image view, and both go to onClick. The touch listeners only copy coordinates, pressure
     * and contact size into the shared fields so that the next onClick can report them.
     */
    private void findTabViewAndSetListener() {
        // The act-tab images get click handling only, so their tracking call reports whatever
        // touch data another tab view last recorded.
        ImageView btnAct = (ImageView) findViewById(R.id.main_tab_act_img);
        ImageView btnActGif = (ImageView) findViewById(R.id.main_tab_act_img_gif);
        btnAct.setOnClickListener(this);
        btnActGif.setOnClickListener(this);

        TouchTextView btnHome = (TouchTextView) findViewById(R.id.tv_act_main_home);
        btnHome.setOnClickListener(this);
        btnHome.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                // Raw screen coordinates are cast to int, which truncates the fraction: 120.7
                // becomes 120; pressure and size are stored as given.
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });
        TouchImageView btnHomeImg = (TouchImageView) findViewById(R.id.iv_act_main_home_gif);
        btnHomeImg.setOnClickListener(this);
        btnHomeImg.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });

        TouchTextView btnVideo = (TouchTextView) findViewById(R.id.tv_act_main_video);
        btnVideo.setOnClickListener(this);
        btnVideo.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });
        TouchImageView btnVideoImg = (TouchImageView) findViewById(R.id.iv_act_main_video_gif);
        btnVideoImg.setOnClickListener(this);
        btnVideoImg.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });

        TouchTextView btnTask = (TouchTextView) findViewById(R.id.tv_act_main_task);
        btnTask.setOnClickListener(this);
        btnTask.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });
        TouchImageView btnTaskImg = (TouchImageView) findViewById(R.id.iv_act_main_task_gif);
        btnTaskImg.setOnClickListener(this);
        btnTaskImg.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });

        TouchTextView btnMine = (TouchTextView) findViewById(R.id.tv_act_main_mine);
        btnMine.setOnClickListener(this);
        btnMine.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });
        TouchImageView btnMineImg = (TouchImageView) findViewById(R.id.iv_act_main_mine_gif);
        btnMineImg.setOnClickListener(this);
        btnMineImg.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float rawX, float rawY, float pressure, float size) {
                clickx = (int) rawX;
                clicky = (int) rawY;
                MainActivity.this.pressure = pressure;
                clickSize = size;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This is the tab showing before the click, because the manager switches tabs later in
        // this method; the Home and Video branches compare it with the clicked tab to detect a
        // repeat tap.
        String currentTabTag = mTabHost.getCurrentTabTag();
        // Clicks are ignored entirely when there is no current tab tag.
        if (TextUtils.isEmpty(currentTabTag)) return;
        mUserVo = McnApplication.getApplication().getCurrentUser();
        // With no current user, every tab click stops here with a restart hint, before any tab
        // switch or tracking.
        if (mUserVo == null) {
            ToastUtils.show(MainActivity.this, "您的应用出现异常，请重启应用");
            return;
        }
        //区分模型
        String modelChannelName = "";
        // modelChannelName stays "" when the tag is not one of the four known tabs.
        if ("HOME".equals(currentTabTag)) {
            modelChannelName = "home_channel";
        } else if ("VIDEO".equals(currentTabTag)) {
            modelChannelName = "video_channel";
        } else if ("TASK".equals(currentTabTag)) {
            modelChannelName = "page_community_main_dynamic";
        } else if ("MINE".equals(currentTabTag)) {
            modelChannelName = "my_page";
        }
        switch (v.getId()) {
            case R.id.main_tab_act_img:
            case R.id.main_tab_act_img_gif:
                // The act tab has no ban check and no same-tab refresh.
                mainBottomTabManager.actTabClick();
                //埋点
                BuryingPointConstantUtils.buttonClick(MainActivity.this, modelChannelName, "act_main_page", String.valueOf(clickx),
                        String.valueOf(clicky), "" + pressure, "" + clickSize, "action_page");
                break;
            case R.id.iv_act_main_task_gif:
            case R.id.tv_act_main_task:
                // Only status 0 may open the Task tab; any other status gets a toast with no tab
                // switch and no tracking call.
                if (mUserVo.status != 0) {
                    ToastUtils.show(MainActivity.this, "您已被封禁，无权限查看！");
                    return;
                }
                mainBottomTabManager.taskTabClick();
                // Opening the Task tab also hides the task guide popup through the manager.
                mainBottomTabManager.hideTaskGuidePopAndLoadGiveUpGuideTask();
                //埋点
                BuryingPointConstantUtils.buttonClick(MainActivity.this, modelChannelName, "task_page", String.valueOf(clickx),
                        String.valueOf(clicky), "" + pressure, "" + clickSize, "task_page");
                break;
            case R.id.iv_act_main_home_gif:
            case R.id.tv_act_main_home:
                mainBottomTabManager.homeTabClick();
                //埋点
                BuryingPointConstantUtils.buttonClick(MainActivity.this, modelChannelName, "home_channel", String.valueOf(clickx),
                        String.valueOf(clicky), "" + pressure, "" + clickSize, "home_page");
                // A repeat tap on Home posts refresh action type 1; changeBtnState in this class
                // does not handle type 1.
                if ("HOME".equals(currentTabTag)) {//相同Tab
                    EventBus.getDefault().post(new EventBusUIVo("refresh", 1));//新闻刷新广播
                }
                break;
            case R.id.iv_act_main_video_gif:
            case R.id.tv_act_main_video:
                mainBottomTabManager.videoTabClick();
                //埋点
                BuryingPointConstantUtils.buttonClick(MainActivity.this, modelChannelName, "video_channel", String.valueOf(clickx),
                        String.valueOf(clicky), "" + pressure, "" + clickSize, "video_page");
                // A repeat tap on Video posts refresh action type 4, which changeBtnState here
                // also leaves unhandled.
                if ("VIDEO".equals(currentTabTag)) {//相同Tab
                    EventBus.getDefault().post(new EventBusUIVo("refresh", 4));
                }
                break;
            case R.id.iv_act_main_mine_gif:
            case R.id.tv_act_main_mine:
                mainBottomTabManager.mineTabClick();
                //埋点
                BuryingPointConstantUtils.buttonClick(MainActivity.this, modelChannelName, "my_page", String.valueOf(clickx),
                        String.valueOf(clicky), "" + pressure, "" + clickSize, "my_page");
                break;
        }
    }

    /**
     * With no cached user, a token is fetched first and NIM login starts in its callback;
     * otherwise NIM login starts at once.
     */
    private void loginNim() {
        if (mUserVo == null) {
            getUserToken();
        } else {
            YunXinLoginHelper.getYunXinLoginInfo(null);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int jumpSource = intent.getIntExtra("jumpSource", 0);
            // A missing extra reads as 0, so only an explicit 1 counts as a notification click.
            boolean isClickNotify = jumpSource == 1;//跳转来源标识为1
            if (isClickNotify) {
                mainBottomTabManager.onNewIntent();
            }
            // The later intent is routed with the short 1 ms delay, because the tabs already
            // exist.
            getPushParamsAndJump(intent, false);
        }
    }

    /**
     * 获取用户Token
     */
    private void getUserToken() {
        // The call is asynchronous. A UserVo result replaces mUserVo, starts NIM login and passes
        // the token, channel, version code and version name to BookConfig. A Throwable is only
        // logged, which leaves mUserVo null, and any exception in the callback is printed.
        NetUtils.getUserToken(new McnCallBack() {
            @Override
            public void callBack(Object object) {
                try {
                    if (object instanceof UserVo) {
                        mUserVo = (UserVo) object;
                        YunXinLoginHelper.getYunXinLoginInfo(null);
                        //传入参数设置到BookConfig
                        BookConfig.getInstance().setHttpLoadParams(MainActivity.this.getApplication(), mUserVo.token,
                                Utils.getAppChannel(), DeviceUtils.getCurrentVersionCode(MainActivity.this.getApplication()),
                                DeviceUtils.getCurrentVersionName(MainActivity.this.getApplication()), 1);
                    } else if (object instanceof Throwable) {
                        Log.i(TAG, ((Throwable) object).getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // The TabHost must exist before MainBottomTabManager is built with it, and both must exist
        // before listeners that call into the manager are bound.
        mTabHost = getTabHost();
        mainBottomTabManager = new MainBottomTabManager(this, mTabHost);
        findTabViewAndSetListener();
        iv_act_main_shade = (ImageView) this.findViewById(R.id.iv_act_main_shade);

    }

    /**
     * 根据传入的Intent获取推送参数
     */
    private void getPushParamsAndJump(Intent intent, boolean isDelayLong) {
        // The delay is 1000 ms for the launch intent and 1 ms otherwise; all extras are read
        // inside the posted runnable.
        final int MINI = 1000;
        long delay = isDelayLong ? MINI * 1 : 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    Intent newIntent= intent;
                    String bodyJson = newIntent.getStringExtra("bodyJson");//来自推送信息
                    // A push body wins: the tab-jump marker is checked only when bodyJson is null
                    // or empty.
                    if(!TextUtils.isEmpty(bodyJson)){
                    ObjectMapper mObjectMapper = new ObjectMapper();
                    try {
                        // Jackson parses the payload; malformed JSON throws IOException, which is
                        // printed and skipped.
                        PushBodyVo mPushMessageBodyVo = mObjectMapper.readValue(bodyJson, PushBodyVo.class);
                        if (mPushMessageBodyVo != null) {
                            String a_Activity = "";
                            // Without a body, the target name stays "" and nothing is opened.
                            if (mPushMessageBodyVo.getBody() != null) {
                                a_Activity = mPushMessageBodyVo.getBody().getActivity();
                            }
                            Map<String, String> mStrStrHashMap = mPushMessageBodyVo.getExtra();
                                // A blank or whitespace-only activity name opens nothing.
                                if (a_Activity != null && !TextUtils.isEmpty(a_Activity.trim())) {
                                    // Any name containing "ActWebActivity" opens a web page from
                                    // the extra "webViewPageUrl" with an optional "actionId"
                                    // (default ""); a missing or empty URL means no navigation.
                                    if (a_Activity.contains("ActWebActivity")) {
                                        String url = "";
                                        String actionId = "";
                                        if (mStrStrHashMap != null) {
                                            if (mStrStrHashMap.containsKey("webViewPageUrl")) {
                                                url = mStrStrHashMap.get("webViewPageUrl");
                                            }
                                            if (mStrStrHashMap.containsKey("actionId")) {
                                                actionId = mStrStrHashMap.get("actionId");
                                            }
                                        }
                                        if (TextUtils.isEmpty(url)) return;
                                            MainActivity.this.startActivity(ActWebActivity.creatIntent(MainActivity.this, url, actionId));
                                    } else {
                                        Intent mainIntent = new Intent();
                                        // Any other name is used as a class name inside this app's
                                        // package, since setClassName takes the package from the
                                        // given Context.
                                        mainIntent.setClassName(MainActivity.this, a_Activity);//按类名启动推送指定的Activity
                                        // Every push extra with a non-null key becomes a string
                                        // extra under the same key.
                                        Intent ittnt = setParams2Intent(mStrStrHashMap, mainIntent);//把推送附带参数放入Intent
                                        MainActivity.this.startActivity(ittnt);
                                    }
                                }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        }
                    //跳转并选中指定的底部及顶部Tab
                    }else if (JUMP_AND_SELECTED_BOTTOM_TOP_TAB_VALUE.equals(intent.getStringExtra(JUMP_AND_SELECTED_BOTTOM_TOP_TAB_KEY))) {
                        // Missing extras default to bottom index 0, which selectedBottomTab turns
                        // into Home with no top tab, and to top index 0.
                        int bottomTabIndexSelected = intent.getIntExtra("bottomTabIndexSelected", 0);
                        String topTabColumnIdSelected = intent.getStringExtra("topTabColumnIdSelected");
                        int topTabColumnIdSelectedIndex = intent.getIntExtra("topTabColumnIdSelectedIndex", 0);
                        selectedBottomTab(bottomTabIndexSelected, topTabColumnIdSelected, topTabColumnIdSelectedIndex);
                    }
                }
            }
        }, delay);
    }


    /**
     * Maps action types to the manager: 2 and 5 refresh tab 0 and 1, 3 and 6 mark tab 0 or 1 as
     * selected, and 7 and 8 unmark them. Every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBtnState(EventBusUIVo uiVo) {
        if (uiVo != null) {
            int type = uiVo.getActionType();
            switch (type) {
                case 2:
                    mainBottomTabManager.setTabData2Refresh(0);
                    break;
                case 3:
                    mainBottomTabManager.setSingleTabIsSelect(0, true);
                    break;
                case 5:
                    mainBottomTabManager.setTabData2Refresh(1);
                    break;
                case 6:
                    mainBottomTabManager.setSingleTabIsSelect(1, true);
                    break;
                case 7:
                    mainBottomTabManager.setSingleTabIsSelect(0, false);
                    break;
                case 8:
                    mainBottomTabManager.setSingleTabIsSelect(1, false);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpPage(EventBusMsgVo msgVo) {
        if (msgVo != null) {
            switch (msgVo.getMsgType()) {
                case 1:
                    mainBottomTabManager.homeTabClick();
                    break;
                case 2:
                    mainBottomTabManager.videoTabClick();
                    break;
                case 4:
                    mainBottomTabManager.taskTabClick();
                    break;
                case 5:
                    mainBottomTabManager.mineTabClick();
                    break;
                case 6:
                    mainBottomTabManager.hideTaskSign();
                    break;
                case 8:
                    mainBottomTabManager.showMineSign();
                    break;
                case 9:
                    //仍有未读系统消息或新版本时保留标记
                    if (isHasSysNotifyUnRead || isHasNewsVersion) return;
                    mainBottomTabManager.hideMineSign();
                    break;
            }
        }
    }

    /**
     * There are two overloads, one per event type; the Boolean form receives any bare Boolean
     * posted on the default bus, and true hides the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventBusTabVisibVo visibVo) {
        //控制tab隐藏展示
        mainBottomTabManager.hideBottomTab(visibVo.isHide());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(Boolean isHide) {
        //控制tab隐藏展示
        mainBottomTabManager.hideBottomTab(isHide);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed so that a later click sees the current user even after a login or logout
        // elsewhere.
        mUserVo = McnApplication.getApplication().getCurrentUser();
        // Every resume re-checks the task badge and forces the bottom bar visible, undoing any
        // earlier hide event.
        mainBottomTabManager.autoCheckIsShouldShowTaskSign();
        mainBottomTabManager.hideBottomTab(false);
    }

    /**
     * Integer events control the overlay: 0 hides the shade image and popup, 2 shows both, and 3
     * posts a page change for this activity and selects top tab "5" at index 1. Other values do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadeTabAndBar(Integer type) {
        switch (type) {
            case 0://隐藏
                iv_act_main_shade.setVisibility(View.GONE);
                if (translucencePop != null && translucencePop.isShowing()){
                    translucencePop.dismiss();
                }
                break;
            case 2://展示
                View view = new View(this);
                // A new popup replaces the reference each time, so a later type 0 dismisses only
                // the most recent one.
                translucencePop = new PopupWindow(view);
                translucencePop.setWidth(ScreenUtils.getScreenRealWidth(this));
                // The popup is as wide as the real screen and 65 dp tall, anchored to the top;
                // clipping is disabled so it may extend past the normal screen bounds.
                translucencePop.setHeight(ScreenUtils.dip2px(this,65));
                translucencePop.setOutsideTouchable(false);
                translucencePop.setClippingEnabled(false);
                translucencePop.setBackgroundDrawable(new ColorDrawable(0xb3000000));//0xb3000000 70%的透明度
                // The show is posted to the decor view instead of running at once, so it runs
                // after work already queued on that view.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        translucencePop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                    }
                });
                iv_act_main_shade.setVisibility(View.VISIBLE);
                break;
            case 3:
                EventBus.getDefault().post(new EventBusPageChangeVo(MainActivity.class.getSimpleName(), 0));
                selectedTopTab("5",1);
                break;
        }
    }

    /**
     * 视频sdk的分享回调
     *
     * @param context
     * @param mediaInfo
     */
    @Override
    public void onShare(Context context, MediaInfo mediaInfo) {
        // Only an Activity context can host the dialog here; any other context or a null mediaInfo
        // is ignored.
        if (context instanceof Activity && mediaInfo != null) {
            String referpage = mediaInfo.getReferpage();
            if (!TextUtils.isEmpty(referpage)) {
                if (referpage.contains("?")) {
                    // For a referpage of "detail?12", the text after the last "?" gives newsTypeId
                    // "12"; a trailing "?" gives "".
                    newsTypeId = referpage.substring(referpage.lastIndexOf("?") + 1);
                }
            }
            showBottomDialog((Activity) context, mediaInfo);
        }
    }

    private void showBottomDialog(Activity context, MediaInfo mediaInfo) {
        //传入的布局中包含举报按钮
        BottomDialog dialog = new BottomDialog(context, ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT, newsTypeId);
        dialog.setShareContentVo(createShareContentVo(mediaInfo));
        dialog.setReferer("video_detail");

        dialog.setTaskId(11);
        dialog.show();


    }


    /**
     * 创建视频的实体类
     */
    private ShareContentVo createShareContentVo(MediaInfo mediaInfo) {
        ShareContentVo shareVo = new ShareContentVo();
        shareVo.setTitle(mediaInfo.getTitle());
        shareVo.setThumbUrl(mediaInfo.getImage());
        shareVo.setVideoUrl(mediaInfo.getH5_url());
        shareVo.setShareType(ShareContentVo.ShareContentType.VIDEO);
        shareVo.setChannelId(newsTypeId);
        String userToken = "";
        int userId = 0;
        // Token and id come from the current user only when that user has a non-empty token;
        // otherwise userId stays 0.
        if (McnApplication.getApplication().getCurrentUser() != null && !TextUtils.isEmpty(McnApplication.getApplication().getCurrentUser().token)) {
            userToken = McnApplication.getApplication().getCurrentUser().token;
            userId = McnApplication.getApplication().getCurrentUser().userId;
        }
        String postingSub = mediaInfo.getShare_url();
        if (!TextUtils.isEmpty(postingSub)) {
            // Adds "?" when missing, then appends version and user id. For example, "s/v" with
            // version code 12 and user 7 becomes "s/v?&version=12&userId=7".
            if (!postingSub.contains("?")) {
                postingSub = postingSub + "?";
            }
        }
        postingSub = postingSub + "&version=" + DeviceUtils.getCurrentVersionCode(this) + "&userId=" + userId;
        shareVo.setUrl(postingSub);
        shareVo.setShareId(mediaInfo.getVideo_id());
        shareVo.setDes("不一样的头条");

        return shareVo;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; checkImei skips the request once the permission is granted or on
        // API above 28.
        checkImei();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskGuide(UserGuideTaskVo guideVo) {
        // The guide data is set before the popup is shown.
        mainBottomTabManager.setGuideTaskVo(guideVo);
        mainBottomTabManager.showTaskGuidePop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            // Only a single-entry result for READ_PHONE_STATE that was not granted posts the
            // logout event; a grant or any other result shape does nothing.
            if (permissions.length == 1 && permissions.length == grantResults.length && Manifest.permission.READ_PHONE_STATE.equals(permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new EventBusLogoutVo("", 1));
            }
        } else if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= 24) {
                boolean isCalendarFormFlag = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isCalendarFormFlag = true;
                        Toast.makeText(this, "已授权", Toast.LENGTH_SHORT).show();

                    } else {
                        isCalendarFormFlag = false;
                        Toast.makeText(this, "请在手机“设置”-“应用管理”-“二头条”-“权限管理”允许读写日历", Toast.LENGTH_LONG).show();
                    }
                }
                if (isCalendarFormFlag) {
                    EventBus.getDefault().post(new EventBusTaskWebVo(1, 1));//读写日历授权成功
                } else {
                    EventBus.getDefault().post(new EventBusTaskWebVo(1, 0));//读写日历授权失败
                }
            }
        }

    }



    /**
     * 选中底部Tab，首页和视频Tab同时选中顶部Tab
     * 【1首页】【2视频】【4任务】【5我的】
     *
     * @param bottomTabIndex 底部的Tab下标，小于等于0时按首页处理
     * @param topTabColumnId 底部的Tab为1和2时候的顶部tab的ID
     */
    private void selectedBottomTab(int bottomTabIndex, String topTabColumnId, int topTabColumnIdIndex) {
        // Zero or negative indices fall back to Home and clear the top-tab id, so no top tab event
        // follows.
        if (bottomTabIndex <= 0) {
            topTabColumnId = "";
            bottomTabIndex = 1;
        }
        // Index 3, or any index above 5, matches no case and changes nothing.
        switch (bottomTabIndex) {
            case 1:
                mainBottomTabManager.homeTabClick();
                selectedTopTab(topTabColumnId, topTabColumnIdIndex);
                break;
            case 2:
                mainBottomTabManager.videoTabClick();
                selectedTopTab(topTabColumnId, topTabColumnIdIndex);
                break;
            case 4:
                mainBottomTabManager.taskTabClick();
                break;
            case 5:
                mainBottomTabManager.mineTabClick();
                break;
        }
    }
    /**
     * @param topTabColumnId 顶部TabId
     */
    private void selectedTopTab(String topTabColumnId, int indexTab) {
        // A null or empty id posts nothing, which leaves the current top tab as it is.
        if (!TextUtils.isEmpty(topTabColumnId)) {
            EventBus.getDefault().post(new EventBusSelectTopTabVo(topTabColumnId, indexTab));
        }
    }

    /**
     * 把参数放入Intent的extra中
     */

    private Intent setParams2Intent(Map<String, String> mStrStrHashMap, Intent intent) {
        // Returns null for a null intent; entries with null keys are skipped, and null values are
        // put as they are.
        if (intent == null) {
            return null;
        }
        if (mStrStrHashMap != null && mStrStrHashMap.size() > 0) {
            for (Map.Entry<String, String> entry : mStrStrHashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * 高德地图初始化
     */
    private void initLocation() {
        // The listener is set before the options and the start; updates repeat every 6 seconds in
        // Battery_Saving mode until onLocationChanged stops them.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置间隔时间
        mLocationOption.setInterval(1000 * 6);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }


    /**
     * 定位监听
     * @param amapLocation 位置信息
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Counted on every callback, including null locations and successes.
        failAgainCount++;
        if (amapLocation != null){
            if (amapLocation.getErrorCode() == 0){
                // Stopping on the first success means the POI search and upload run once per
                // location start.
                if (mlocationClient!=null) mlocationClient.stopLocation();
                LocationUtil.saveLocationInfo(getApplicationContext(),amapLocation);
                sendNearLocation(amapLocation);
                LogUtils.i(TAG, amapLocation.getLatitude()+","+amapLocation.getLongitude()+","+amapLocation.getAdCode());
            }else {
                // Errors before the tenth callback keep updates running; each error is logged with
                // its code and message.
                if (failAgainCount > 10 && mlocationClient!=null) {
                    mlocationClient.stopLocation();
                }
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    /**
     * 高德定位附近周边捕捉,并将数据定位数据发送给服务器
     * @param amapLocation
     */
    private void sendNearLocation(final AMapLocation amapLocation) {
        // A missing city code stops the search, since the query is limited to that city.
        if (amapLocation == null || TextUtils.isEmpty(amapLocation.getCityCode()))return;
        // The query uses an empty keyword with a fixed type filter inside the fix's city, asking
        // for page 1 with at most 4 items.
        PoiSearch.Query query = new PoiSearch.Query("", "120000|141201|190108", amapLocation.getCityCode());
        query.setPageSize(4);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only result code 1000 is processed; any other code is dropped without logging.
                if (rCode == 1000){
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    JsonArray communityList = new JsonArray();
                    for (PoiItem item:pois){
                        // Items without a coordinate are skipped, so a non-empty result can still
                        // yield an empty list.
                        if (item == null)continue;
                        if (item.getLatLonPoint() == null)continue;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("name",item.getTitle());
                        // Latitude and longitude go through StringUtils.getLatOrLonRetainSix
                        // before they are stored as strings.
                        jsonObject.addProperty("lat", StringUtils.getLatOrLonRetainSix(String.valueOf(item.getLatLonPoint().getLatitude())));
                        jsonObject.addProperty("lon",StringUtils.getLatOrLonRetainSix(String.valueOf(item.getLatLonPoint().getLongitude())));
                        jsonObject.addProperty("province",item.getProvinceName());
                        jsonObject.addProperty("city",item.getCityName());
                        jsonObject.addProperty("district",item.getAdName());
                        communityList.add(jsonObject);
                    }
                    // An empty list triggers one repeat search with the same location; after that
                    // retry, failIsAgain stays false and later empty results are dropped.
                    if (communityList.size() == 0){
                        if (failIsAgain){
                            failIsAgain=false;//无结果时再请求一次
                            sendNearLocation(amapLocation);//再次请求
                        }
                    }else {
                        Map<String,Object> putParams= new HashMap<>();
                        putParams.put("province",amapLocation.getProvince());
                        putParams.put("city",amapLocation.getCity());
                        putParams.put("district",amapLocation.getDistrict());
                        putParams.put("teamCommunityInfos",communityList);
                        // The server response is only logged, and errors are not retried.
                        TeamOptionService.sendCommunities(putParams, new ResultObserver() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i(TAG,e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                LogUtils.i(TAG,"send poi ok ");
                            }
                        });
                        // The list is saved locally right after the upload is started, without
                        // waiting for the server response.
                        LocationUtil.saveCommunityListStr(getApplicationContext(),communityList.toString());
                        // The user's own position is sent only when logged in, and it reuses the
                        // same list.
                        if (McnApplication.getApplication().isLogin()){//已登录时上报自己的位置
                                sendMyLocation(amapLocation, communityList);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // The search is limited to a 1000 radius around the fix and runs asynchronously; its
        // results arrive in the listener above.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 1000));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 登录后发送位置数据
     * @param amapLocation
     * @param communityList
     */
    private void sendMyLocation(AMapLocation amapLocation, JsonArray communityList) {
        // zipCode carries the fix's adCode and callPage carries this class's TAG; the observer
        // ignores every outcome.
        Map<String,Object> putParams= new HashMap<>();
        putParams.put("zipCode",amapLocation.getAdCode());
        putParams.put("communityInfo",communityList);
        putParams.put("callPage",TAG);
        TeamOptionService.initLocation(putParams, new ResultObserver() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }


}
