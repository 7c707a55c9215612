/*
 * Application singleton that sets up third-party SDKs, the Room database, push and instant
 * messaging when a process starts, then tracks foreground and background state and the remote app
 * configuration for the rest of the app. onCreate branches on whether this is the main process.
 * The database, user, server URLs, lifecycle callbacks, network and screen-off receivers, crash
 * reporting, anti-fraud, video, ad and task-wall SDKs are set up only there, while analytics, push
 * and the messaging client start in every process. The lifecycle callbacks and the screen-off
 * receiver share isBackground and backgroundTime, so coming back after a long enough absence opens
 * the splash ad screen. Remote config is cached in remoteAppConfigVo and lazily loaded from a JSON
 * file; it drives module switches, ad slot lookups and an exit dialog shown when a listed package
 * is installed.
 */
package com.dranero.mcn;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.cbx.cbxlib.BxCore;
import com.dranero.book.BookConfig;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.SplashAdActivity;
import com.dranero.mcn.db.McnDatabase;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.McnNetWorkStateReceiver;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SdcardUtil;
import com.dranero.mcn.util.ShareUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.UMUtils;
import com.dranero.mcn.util.UnCeHandler;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.mcn.yunxin.NIMInitManager;
import com.dranero.mcn.yunxin.NimSDKOptionConfig;
import com.dranero.mcn.yunxin.api.RedPacketHelper;
import com.dranero.mcn.yunxin.api.SessionHelper;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.session.NimDemoLocationProvider;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.api.UIKitOptions;
import com.dranero.mcn.yunxin.uikit.api.wrapper.NimUserInfoProvider;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.sdk.SdkManager;
import com.dranero.util.BaseConstants;
import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.util.ApiUrl;
import com.dranero.util.JsonUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.PlatformConfig;
import com.yilan.sdk.ui.YLUIInit;
import com.yilan.sdk.ui.configs.CommentConfig;
import com.yilan.sdk.ui.configs.YLUIConfig;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class McnApplication extends MultiDexApplication {

    /**
     * 数据库名字
     */
    public static String DB_NAME = "mcn.db";

    public static final String TAG = "McnApplication";
    /**
     * Set in onCreate before any other setup step, so getApplication() returns null until then;
     * static helpers such as getRefWatcher read it.
     */
    public static McnApplication application;
    /**
     * One-shot flag read by splashLoad: false means the splash has not been claimed in this
     * process yet, and initSplash puts it back to false.
     */
    public AtomicBoolean isSplash = new AtomicBoolean(false);
    /**
     * Current user. The LiveData observer in setUser replaces it on every emission, null included;
     * setCurrentUser ignores null, so only the observer can clear it.
     */
    public UserVo currentUser;
    /**
     * Context for the cheat-app dialog and the splash-ad intent; stays null until some
     * BaseActivity registers through setTopActivity.
     */
    public BaseActivity topActivity;
    public RefWatcher refWatcher;

    public McnDatabase mcnDatabase;
    public RemoteAppConfigVo remoteAppConfigVo;
    /**
     * Names of enabled modules. Null means no switch list has arrived, and moduleRun then treats
     * every module as on.
     */
    public Set<String> modelOnSet;
    public MutableLiveData<UserVo> userVoLiveData;
    public UpdateVo updateVo;

    public AppConfig appConfig;
    /**
     * Read by the anti-fraud, crash-report and AppLog setup, so onCreate fills it before any of
     * those run.
     */
    public String channelId;
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    /**
     * Main-looper Handler created in initUpush and null before that; the custom-message callback
     * posts through it.
     */
    public Handler handler;
    /**
     * 广告位配置
     */
    public AdPlaceUserConfig userConfig;

    /**
     * 网络监听
     */
    public McnNetWorkStateReceiver networkConnectChangedReceiver = new McnNetWorkStateReceiver();
    /**
     * Millis when the app last went to the background. 0 means this has never happened, and
     * notifyForeground then skips the splash ad.
     */
    public long backgroundTime = 0;

    /**
     * Reset after each timed section of onCreate, so each debug log shows the time spent in that
     * section alone.
     */
    public long startTime;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate and receives the base context rather than the application, so this
        // install happens ahead of every other SDK setup in this class.
        BxCore.instance().install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        // The process name is looked up once here and passed to initShuMei; isMainProgress and
        // webviewSetPath look it up again on their own.
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // Done first so that, on API 28 and later, secondary processes get their own WebView data
        // directory before any SDK can create a WebView.
        webviewSetPath();
        // Assigned before every setup step, so code reached from them through getApplication()
        // sees this instance.
        application = this;
        // LeakCanary is installed only for debug builds; in other builds refWatcher stays null and
        // getRefWatcher does nothing.
        if (Utils.isApkInDebug(this)) {
            refWatcher = setupLeakCanary();
        }
        LogUtils.d(TAG, "===============耗时application111111====" + (System
                .currentTimeMillis()
                - startTime));
        startTime = System.currentTimeMillis();
        // The channel must be known before initShuMei, initBugly and initOtherSdk read channelId.
        channelId = Utils.getAppChannel();
        LogUtils.d(TAG, "channelId=" + channelId);
        // Everything in this block runs only when the process name equals the package name, or
        // when the name cannot be read. Other processes skip straight to initOtherSdk and
        // initWangyi.
        if (isMainProgress()) {
            initDb();
            k.a.a.a.a_2.b().a(application);
            // initServer runs ahead of the SDK setup below so that initIxtaRio builds its URL from
            // the overridden BaseConstants.BaseUrl.
            initServer();
            initUser();
            UnCeHandler.getInstance(application).init();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGE");
            filter.addAction("android.net.conn.STATE_CHANGE");
            // These callbacks maintain activityAount and isBackground. Together with the
            // screen-off receiver, they decide when notifyForeground shows the splash ad.
            this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);//注册Activity状态生命周期
            this.registerReceiver(networkConnectChangedReceiver, filter);  //监听网络状态
            LogUtils.d(TAG, "===============耗时application22222====" + (System
                    .currentTimeMillis()
                    - startTime));
            startTime = System.currentTimeMillis();
            //监听锁屏
            listenForScreenTurningOff();
            // Created eagerly in the main process only; getAppConfig creates one lazily for any
            // process that skipped this block.
            appConfig = new AppConfig();
            LogUtils.d(TAG, "===============耗时application33333====" + (System
                    .currentTimeMillis()
                    - startTime));
            startTime = System.currentTimeMillis();

            initBugly();
            LogUtils.d(TAG, "===============耗时application44444====" + (System
                    .currentTimeMillis()
                    - startTime));
            startTime = System.currentTimeMillis();

            initShuMei(processName);
            LogUtils.d(TAG, "===============耗时application66666====" + (System
                    .currentTimeMillis()
                    - startTime));
            /*初始化视频SDK*/
            initYiLan();
            /*初始化mssp SDK*/
            initMsspSdk();
            /*初始化任务墙SDK*/
            initIxtaRio();
        }
        /*初始化其它SDK*/
        initOtherSdk();
        /*网易云信初始化*/
        initWangyi();
        // This log covers everything since startTime was last reset. In the main process that is
        // initShuMei through initWangyi, because the 66666 log does not reset it; elsewhere it
        // covers initOtherSdk and initWangyi.
        LogUtils.d(TAG, "===============耗时application55555====" + (System
                .currentTimeMillis()
                - startTime));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN：界面已不可见，视为进入后台
        if (level == 20) {
            // Hiding the UI counts the same as a screen-off: the app is flagged as background and
            // the time is stamped, so the next onActivityResumed runs notifyForeground.
            isBackground = true;
            notifyBackground();
        }
    }

    private void initMsspSdk() {


        // Stores an id made of the device IMEI followed by the current millis, so every process
        // start writes a new value.
        SharedPreferencesUtils.putStringWithApply("asid", DeviceUtils.getDeviceIMEI(this) +
                System.currentTimeMillis());
        // channelId is normally set in onCreate; it is fetched again here only if that left it
        // empty.
        if (StringUtils.isEmpty(channelId)) {
            channelId = Utils.getAppChannel();
        }

        try {
            if (Utils.isApkInDebug(this)) {
                boolean msspServerSwitch = false;
                ShareUtils shareUtils = new ShareUtils();
                msspServerSwitch = shareUtils.getBooleanValue("msspServerSwitch");
                SdkManager.getInstance().setDebugApi(msspServerSwitch);
            }
            SdkManager.getInstance().setIsOpenLog(true);
            SdkManager.getInstance().setDebugApi(false);
            // The first channel defaults to the current build channel and is replaced by the
            // user's recorded first channel when currentUser already holds a non-empty one.
            String appFirstChannel = Utils.getAppChannel();
            if (currentUser != null && !StringUtils.isEmpty(currentUser.appFirstChannel)) {
                appFirstChannel = currentUser.appFirstChannel;
            }
            Map<String, String> msspExt = new HashMap<>();
            msspExt.put("tt", "YOUR_MSSP_TT_ID");// mssp 外显id
            SdkManager.getInstance().initSdkInfo(this, "YOUR_MSSP_APP_KEY", "130",
                    appFirstChannel, msspExt);

            if (currentUser != null && currentUser.birthday > 0) {
                try {
                    StringUtils.getAgeByBirth(currentUser.birthday);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 任务墙(ixtario)SDK：任务接口走本应用的服务，BaseConstants.BaseUrl 已由 initServer 按设置覆盖；
     * appId 取设置 "ixtaRioAppIdKey"。之后 MineActivity 拿到 /v1/adx 的 token 再 loginByToken。
     */
    private void initIxtaRio() {
        XPandTaskAgent.appKey = BaseConstants.APP_KEY_IXTARIO;
        XPandTaskAgent.init(this, new ShareUtils().getLongValue("ixtaRioAppIdKey"));
        ApiUrl.baseUrl = BaseConstants.BaseUrl + "sdk/";
    }

    //友盟+分享
    private void initOtherSdk() {
        //测试方法

        try {
            // Reads every declared field of UMConfigure by reflection and logs its name and type.
            // A missing class is only printed, and setup carries on.
            Class<?> umc = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fields = umc.getDeclaredFields();
            for (Field ff : fields) {
                Log.e("xxxxxx", "ff=" + ff.getName() + "   " + ff.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //友盟+ SDK初始化
        try {
            // Analytics setup is wrapped so that a failure is printed and the sharing, AppLog and
            // push setup below still run.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                    , null, UMConfigure.DEVICE_TYPE_PHONE, "");
            // 选用AUTO页面采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            //初始化组件化基础库, 开启进程
            UMConfigure.setProcessEvent(true);
            MobclickAgent.setCatchUncaughtExceptions(true);//开启
        } catch (Exception e) {
            e.printStackTrace();
        }
        //微信第三方登录申请的 APP ID 和密钥
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        //QQ分享
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

        //字节埋点
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", channelId);
        config.setUriConfig(0);
        // AppLog is tagged with the channelId read in onCreate.
        AppLog.init(McnApplication.this, config);
        //SDK 调试的日志默认处于关闭状态，你可以打开日志，它会打印一些关键的日志
        if (Utils.isApkInDebug(this)) {
            UMConfigure.setLogEnabled(true);
            AppLog.setEnableLog(true);
        }
        // Push setup comes last, after UMConfigure.init. It runs in every process because
        // initOtherSdk is called outside the main-process block.
        initUpush();
    }

    private void initServer() {
        ShareUtils shareUtils = new ShareUtils();
        // Base URLs stored in preferences override the BaseConstants defaults; a missing or empty
        // value keeps the default.
        String baseUrl = shareUtils.getStringValue("BaseUrlKey");
        if (!StringUtils.isEmpty(baseUrl)) {
            BaseConstants.BaseUrl = baseUrl;
        }
        String taskUrlBase = shareUtils.getStringValue("tasekUrlBaseKey");
        if (!StringUtils.isEmpty(taskUrlBase)) {
            // Every H5 page address is rebuilt from the same task base, so they all move together.
            // For example, a stored base B gives B + "/#/about" for ABOUT_US and B +
            // "/#/Agreement" for USER_AGREEMENT.
            BaseConstants.TASK_URL_BASE = taskUrlBase;
            BaseConstants.TIME_TASK_URL = taskUrlBase + "/#/HomeNewYears";
            BaseConstants.ABOUT_US = taskUrlBase + "/#/about";
            BaseConstants.USER_AGREEMENT = taskUrlBase + "/#/Agreement";
            BaseConstants.SHARE = taskUrlBase + "/#/IncomeShare?";
            BaseConstants.INVITATION = taskUrlBase + "/#/Invitation?";
            BaseConstants.CLOUD_AGREEMENT = taskUrlBase + "/#/CostAgreement";
        }

    }

    private void initShuMei(String processName) {
        // 只在主进程初始化数美
        if (getPackageName().equals(processName)) {
            // processName comes from onCreate; when it differs from the package name, anti-fraud
            // setup is skipped.
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            option.setChannel(channelId);
            SmAntiFraud.create(this, option);
        }
    }

    private void initUser() {
        UserModel.initUser();
    }


    private void initBugly() {
        Context context = getApplicationContext();
        // Marks this install as a normal device rather than a development one for crash reporting.
        CrashReport.setIsDevelopmentDevice(context, false);
        //上下文对应的包名
        String packageName = context.getPackageName();
        //获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 创建UserStrategy对象,策略配置时机：当调用initCrashReport或setUserStrategy方法初始/再始化SDK时，
        // 设置策略配置会替换所有原来的同名配置
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        //只在主进程（或取不到进程名时）上报
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // Channel, version name and package are attached to the strategy before initCrashReport,
        // because the strategy only takes effect when the SDK is initialised with it.
        strategy.setAppChannel(channelId);//设置渠道
        strategy.setAppVersion(DeviceUtils.getCurrentVersionName(context));//app的版本
        strategy.setAppPackageName(packageName);//app的包名
        //初始化Bugly，用户可通过第三个参数来指定开启Bugly调试模式(true为开启)
        CrashReport.initCrashReport(context, BUGLY_APPID, false, strategy);
    }


    private void initUpush() {
        InAppMessageManager inAppMessageManager = InAppMessageManager.getInstance(this);
        inAppMessageManager.setInAppMsgDebugMode(false);


        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Handler on the main looper; dealWithCustomMessage posts the tracking and the toast
        // through it so they run on the UI thread.
        handler = new Handler(getMainLooper());
        mPushAgent.setNotificationPlaySound(0);


        // Custom messages are tracked as a click and shown as an HTML toast. A notification with
        // builder_id 1 uses the custom layout; any other id falls back to the SDK's default style.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context,
                                              final UMessage msg) {
                // Null messages are dropped before anything is posted to the handler.
                if (msg == null) {
                    return;
                }

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        ToastUtils.showCustomToastHtml(getApplicationContext(), msg.custom);
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                switch (msg.builder_id) {
                    case 1:
                        // builder_id 1 fills a RemoteViews layout with the message title, text,
                        // large icon and small icon, and sets the notification to cancel itself
                        // when tapped.
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context
                                .getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);


        mPushAgent.setDisplayNotificationNumber(0);
        UmengNotificationClickHandler notificationClickHandler = new
                UmengNotificationClickHandler() {

                    @Override
                    public void dealWithCustomAction(Context context, UMessage msg) {
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void launchApp(Context context, UMessage msg) {
                        super.launchApp(context, msg);
                    }


                    @Override
                    public void openActivity(Context context, UMessage uMessage) {
                        // getForegroundActivity returns the package of the top task's top
                        // activity. When that is this app, the SDK's default handling runs;
                        // otherwise SplashActivity starts with the raw message JSON so the splash
                        // flow can handle it.
                        if (getPackageName().equals(getForegroundActivity())) {
                            super.openActivity(context, uMessage);
                        } else {
                            context.startActivity(SplashActivity.createIntent(context,
                                    uMessage.getRaw().toString()));
                        }
                    }

                    @Override
                    public void openUrl(Context context, UMessage msg) {
                        super.openUrl(context, msg);
                    }
                };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Both outcomes broadcast UPDATE_STATUS_ACTION, so a listener refreshes whether or not a
        // token was obtained. Only a non-empty token is saved to preferences.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                UMUtils.getInstance().setDeviceToken(deviceToken);
                //注册成功会返回device token
                Log.i(TAG, "device token: " + deviceToken);
                if (!TextUtils.isEmpty(deviceToken)) {
                    SharedPreferencesUtils.putStringWithApply("UMDeviceToken", deviceToken);
                }
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed: " + s + " " + s1);
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });

        // Vendor push channels for Xiaomi and Huawei devices are registered after the main push
        // agent.
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(this);

    }


    /**
     * NIMClient.init runs in every process that reaches this call, passing stored login info when
     * there is some so the client can log in automatically. Red packet, UI kit, location provider,
     * session and notification setup run only where NIMUtil reports the main process, and the UI
     * kit comes after the client init.
     */
    private void initWangyi() {
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, loginInfo(), options());

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // 红包初始化
            RedPacketHelper.init();

            // init nim kit, 须在通知栏配置设置完成后调用。
            NimUIKit.init(this, buildUIKitOptions());

            // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
            NimUIKit.setLocationProvider(new NimDemoLocationProvider());


            initUIKit();


            //初始化云信通知
            NIMInitManager.getInstance().init(true);
        }
    }

    private void initUIKit(){
        SessionHelper.init();
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
         options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this)
                 + "/app";

        return options;
    }

    /**
     * Status-bar notifications open MainActivity with a green LED cycle of 1000 ms on and 1500 ms
     * off. Storage goes under getAppCacheDir plus "/nim". Thumbnails are half the display width,
     * for example 540 px on a 1080 px display.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.ic_stat_notify_msg;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.dranero.mcn/raw/msg";
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir(this) + "/nim";
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 开启会话已读回执
        options.sessionReadAck = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = ScreenUtil.getDisplayWidth() / 2;

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(this);
        options.appKey = BaseConstants.NIM_APP_KEY;
        options.disableAwake = true;

        return options;
    }

    /**
     * Returns login info only when both the stored account and token are non-empty. Otherwise it
     * returns null, and NIMClient.init starts without auto-login.
     */
    private LoginInfo loginInfo() {
        String account = YunXinLoginHelper.getNimAccid();
        String token = YunXinLoginHelper.getNimToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Prefers the canonical path of the external cache dir. When that dir is null or resolving it
     * throws, it falls back to a folder named after the package under external storage.
     */
    static public String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)，请根据APP对应存储数据大小需求酌情使用。
            if (context.getExternalCacheDir() != null)
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // SDK默认将下载到的多媒体数据保存到外存，StorageUtil中提供多种外存目录选择，下面提供一种作为参考
        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return storageRootPath;
    }

    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_APPKEY = "YOUR_BUGLY_APP_KEY";

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Reads the first line of /proc/<pid>/cmdline; trim also strips the trailing NUL
            // characters that follow the name.
            reader = new BufferedReader(new FileReader("/proc/"
                    + pid
                    + "/cmdline"));
            String processName = reader.readLine();//进程名
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed. initBugly treats a null name as a process that may
        // upload.
        return null;
    }

    /**
     * 初始化数据库
     */
    public void initDb() {
        // Main-thread queries are allowed. The chained migrations take any stored schema from
        // version 1 up to 10 step by step; the callbacks only delegate to super.
        mcnDatabase = Room.databaseBuilder(this, McnDatabase.class, DB_NAME)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                }).allowMainThreadQueries()//允许主线程操作
                .addMigrations(McnDatabase.MIGRATION_1_2)
                .addMigrations(McnDatabase.MIGRATION_2_3)
                .addMigrations(McnDatabase.MIGRATION_3_4)
                .addMigrations(McnDatabase.MIGRATION_4_5)
                .addMigrations(McnDatabase.MIGRATION_5_6)
                .addMigrations(McnDatabase.MIGRATION_6_7)
                .addMigrations(McnDatabase.MIGRATION_7_8)
                .addMigrations(McnDatabase.MIGRATION_8_9)
                .addMigrations(McnDatabase.MIGRATION_9_10)
                .build();
    }

    public static final McnApplication getApplication() {
        return application;
    }

    /**
     * debug包下把对象交给泄漏检测器监视
     */
    public static void getRefWatcher(Object exampleObject) {
        // Watches only in debug builds and only once LeakCanary was installed; in every other case
        // the call does nothing.
        if (Utils.isApkInDebug(application)) {
            if (application != null && application.refWatcher != null) {
                application.refWatcher.watch(exampleObject);
            }
        }
    }

    /**
     * 设置内存检测器，如果当前进程是分析进程，返回不工作的检测器
     *
     * @return
     */
    private RefWatcher setupLeakCanary() {
        // The heap-analysis process gets a disabled watcher, so LeakCanary is not installed inside
        // its own analyzer.
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public void initSplash() {
        // Clears the one-shot flag so that the next splashLoad returns true again.
        isSplash.set(false);
    }

    /**
     * 在开屏处调用
     *
     * @return 当前进程首次调用时返回true
     */
    public boolean splashLoad() {
        // Atomic compare-and-set: the first caller flips false to true and gets true, and every
        // later caller gets false until initSplash resets it, even across threads.
        return isSplash.compareAndSet(false, true);
    }

    // 初始化 需传入应用的Context 和 认证接入分配的 AccessKey & AccessToken
    private void initYiLan() {
        YLUIInit.getInstance()
                .setApplication(this)
                .setAccessKey("YOUR_YILAN_ACCESS_KEY")
                .setAccessToken("YOUR_YILAN_ACCESS_TOKEN")
                .build();

        // Short videos show likes, shares and the comment list. Long videos show likes and shares
        // but hide comments. Following is disabled, and feed avatars are clickable.
        YLUIConfig.getInstance()
                .littleLikeShow(true)
                .littleShareShow(true)
                .littleComment(CommentConfig.CommentType.SHOW_COMMENT_LIST)
                .videoComment(CommentConfig.CommentType.DISMISS_COMMENT)
                .videoLikeShow(true)
                .videoShareShow(true)
                .followAvailable(false)
                .feedAvatarClickable(true);
    }

    /*
     * 设置当前应用topActivity
     * */
    public void setTopActivity(BaseActivity topActivity) {
        this.topActivity = topActivity;
    }

    public void exitApp() {
        // With a top activity, exit goes through its exitApp so its dialogs close first; without
        // one, the process ends through System.exit.
        if (topActivity != null) {
            //关闭弹窗 在关闭应用
            topActivity.exitApp();
        } else {
            System.exit(0);
        }
    }

    private void listenForScreenTurningOff() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        // Registered in code because the system delivers screen-off broadcasts only to receivers
        // registered at runtime. It marks the app as background and stamps the time.
        BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isBackground = true;
                notifyBackground();
            }
        };
        registerReceiver(screenOffReceiver, intentFilter);
    }

    /*
        记录后台时间
     */
    private void notifyBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    /*
      判断开屏项再次显示判断条件
     */
    private void notifyForeground() {
        ShareUtils shareUtils = new ShareUtils();
        // The threshold is in seconds and comes from preferences; any value under 10, including an
        // unset 0, becomes 60. With 30 stored and a 40 s absence, 40000 > 30000 ms, so
        // SplashAdActivity starts.
        long time = shareUtils.getLongValue("splash_background_time");
        if (time < 10) {
            time = 60;
        }
        if (System.currentTimeMillis() - backgroundTime > time * 1000 &&
                backgroundTime != 0) {
            if (topActivity != null) {
                Intent intent = new Intent(topActivity, SplashAdActivity.class);
                // NEW_TASK is required because the intent is started from the application context,
                // not from topActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

    }

    public boolean isCheatExitApp() {
        return cheatExitApp;
    }

    /**
     * Set to true only after the posted cheat-app dialog has actually been shown; each
     * setRemoteAppConfigVoNet call resets it to false first.
     */
    public boolean cheatExitApp = false;//是否启动封禁app的弹窗
    /**
     * Activity创建或者销毁的监听
     */
    public int activityAount = 0;
    /**
     * Set by onTrimMemory and the screen-off receiver, and cleared on the next activity resume.
     */
    public boolean isBackground;
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application
            .ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counts started activities: going from 0 to 1 writes isForeground true, and the last
            // stop back to 0 writes false. Opening B over A gives start B (2) then stop A (1), so
            // the flag does not change.
            if (activityAount == 0) {//后台到前台
                SharedPreferencesUtils.putBooleanWithApply("isForeground", true);
            }
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the first resume after a background mark triggers notifyForeground; the flag is
            // cleared before the call, so later resumes skip it.
            if (isBackground) {
                isBackground = false;
                //App回到前台做的操作放到这
                notifyForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount--;
            if (activityAount == 0) {//前台到后台
                SharedPreferencesUtils.putBooleanWithApply("isForeground", false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 模块开关，未配置时全部开启
     *
     * @param model
     * @return
     */
    public boolean moduleRun(String model) {
        // With no switch list, every module runs; once a list exists, only the names in it run.
        if (modelOnSet == null) {
            return true;
        } else if (modelOnSet.contains(model)) {
            return true;
        } else {
            return false;
        }
    }

    public void setRemoteAppConfigVoNet(RemoteAppConfigVo remoteAppConfigVo1) {
        remoteAppConfigVo = remoteAppConfigVo1;
        // Same module-set rebuild as setRemoteAppConfigVo. If the new config has no switch list,
        // the previous modelOnSet is kept as it was.
        if (remoteAppConfigVo != null && remoteAppConfigVo.getModelOnOffs() != null) {
            //设置模块打开数据
            modelOnSet = new HashSet<>();
            for (RemoteAppConfigVo.ModelOnOffVo modelOnOff1 : remoteAppConfigVo.getModelOnOffs()) {
                modelOnSet.add(modelOnOff1.getName());
            }
        }
        cheatExitApp = false;
        if (remoteAppConfigVo1 != null && remoteAppConfigVo1.getCheatApps() != null
                && !remoteAppConfigVo1.getCheatApps().isEmpty()) {
            // The installed-app list is comma-joined, and a trailing comma is added so each entry
            // can be matched as name + ",". For example, "a.b,c.d" becomes "a.b,c.d," and matches
            // "c.d,".
            String appList = DeviceUtils.getAppList(McnApplication.this);
            if (appList != null && appList.length() > 0) {
                appList = appList + ",";
                for (String temp : remoteAppConfigVo1.getCheatApps()) {
                    if (appList.contains(temp + ",")) {
                        // Each matching package posts its own dialog on the main looper, anchored
                        // to topActivity. Confirming exits through exitApp, and cheatExitApp
                        // becomes true only once the posted runnable runs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                CustomConfirmDialog dialog = new CustomConfirmDialog(
                                        topActivity, "该设备安装虚拟机或者作弊软件", "确定", null);
                                dialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        exitApp();
                                    }

                                    @Override
                                    public void doCancel() {

                                    }
                                });
                                dialog.show();
                                cheatExitApp = true;
                            }
                        });
                    }
                }
            }

        }
    }

    public void setRemoteAppConfigVo(RemoteAppConfigVo remoteAppConfigVo1) {
        // Stores the config without checking installed apps. The module set is rebuilt only when
        // the list is present; otherwise the old set stays.
        remoteAppConfigVo = remoteAppConfigVo1;
        if (remoteAppConfigVo != null && remoteAppConfigVo.getModelOnOffs() != null) {
            //设置模块打开数据
            modelOnSet = new HashSet<>();
            for (RemoteAppConfigVo.ModelOnOffVo modelOnOff1 : remoteAppConfigVo.getModelOnOffs()) {
                modelOnSet.add(modelOnOff1.getName());
            }
        }
    }

    public RemoteAppConfigVo getRemoteAppConfigVo() {
        if (remoteAppConfigVo == null) {
            // Lazily loads appConfig.json from the app's external path on first use. An
            // IOException is printed and the field stays null, so callers use their defaults.
            String localRelDir = SdcardUtil.getAppExternalPath();
            String path = localRelDir + "appConfig.json";
            try {
                remoteAppConfigVo = JsonUtils.getJsonBeanFromPath(path, RemoteAppConfigVo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return remoteAppConfigVo;
    }

    public String getRemoteAdKey(String adName) {
        // Returns the ad id of the first slot whose name equals adName, or "" when there is no
        // config or no match. adName must be non-null.
        String adKey = "";
        if (remoteAppConfigVo == null) {
            getRemoteAppConfigVo();
        }
        if (remoteAppConfigVo != null) {
            List<RemoteAppConfigVo.AdSlotConfigVo> adConfigs = remoteAppConfigVo.getAdConfigs();
            if (adConfigs != null && !adConfigs.isEmpty()) {
                for (RemoteAppConfigVo.AdSlotConfigVo adSlotConfigVo : adConfigs) {
                    if (adName.equals(adSlotConfigVo.getAdName())) {
                        adKey = adSlotConfigVo.getAdId();
                        break;
                    }
                }
            }
        }
        return adKey;
    }

    /**
     * Same search as getRemoteAdKey, but returns the whole slot config, or null when no slot
     * matches.
     */
    public RemoteAppConfigVo.AdSlotConfigVo getRemoteAdKeyConfig(String adName) {
        if (remoteAppConfigVo == null) {
            getRemoteAppConfigVo();
        }
        if (remoteAppConfigVo != null) {
            List<RemoteAppConfigVo.AdSlotConfigVo> adConfigs = remoteAppConfigVo.getAdConfigs();
            if (adConfigs != null && !adConfigs.isEmpty()) {
                for (RemoteAppConfigVo.AdSlotConfigVo adSlotConfigVo : adConfigs) {
                    if (adName.equals(adSlotConfigVo.getAdName())) {
                        return adSlotConfigVo;
                    }
                }
            }
        }
        return null;
    }


    public MutableLiveData<UserVo> getUserVoLiveData() {
        return userVoLiveData;
    }

    public void setUser(MutableLiveData<UserVo> userVoLiveData) {
        // Only the first LiveData is adopted and observed forever. Later calls are ignored, so the
        // observer is never registered twice.
        if (this.userVoLiveData == null) {
            this.userVoLiveData = userVoLiveData;
            this.userVoLiveData.observeForever(new Observer<UserVo>() {
                @Override
                public void onChanged(@Nullable UserVo userVo) {
                    // Every emission, null included, replaces currentUser and sets the reader
                    // module's context. HTTP load params are set only for a non-null user, and the
                    // crash-report user id only for a positive userId.
                    currentUser = userVo;
                    BookConfig.getInstance().setContext(McnApplication.getApplication());

                    if (userVo != null) {
                        BookConfig.getInstance().setHttpLoadParams(getApplication(), userVo
                                        .token, Utils.getAppChannel(),
                                DeviceUtils.getCurrentVersionCode(getApplication()),
                                DeviceUtils.getCurrentVersionName(getApplication()),1);
                    }

                    if (currentUser != null && currentUser.userId > 0) {
                        CrashReport.setUserId(String.valueOf(currentUser.userId));
                    }
                }
            });
        }
    }

    public boolean isLogin() {
        // Logged in means a user exists and ifFirstTime is not negative, so a user with
        // ifFirstTime of -1 counts as logged out.
        return currentUser != null && currentUser.ifFirstTime >= 0;
    }

    public int getCurrentUserId() {
        if (currentUser != null) {
            return currentUser.userId;
        }
        return 0;
    }

    public String token() {
        if (currentUser != null) {
            return currentUser.token;
        }
        return null;
    }

    public UserVo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserVo currentUser) {
        // Null is ignored, so this setter can never log the user out.
        if (currentUser != null)
            this.currentUser = currentUser;
    }

    public synchronized McnDatabase getDb() {
        return mcnDatabase;
    }


    public UpdateVo getUpdateVo() {
        return updateVo;
    }

    public void setUpdateVo(UpdateVo updateVo) {
        this.updateVo = updateVo;
    }

    public int getTimeFrameDelayed() {
        // Falls back to 3 only when no config can be found in memory or in the file.
        if (remoteAppConfigVo == null) {
            getRemoteAppConfigVo();
        }
        if (remoteAppConfigVo != null) {
            return remoteAppConfigVo.getPopUpSecond();
        }
        return 3;
    }

    public int getYiLanShowConfig() {
        // Falls back to 0 only when no config can be found in memory or in the file.
        if (remoteAppConfigVo == null) {
            getRemoteAppConfigVo();
        }
        if (remoteAppConfigVo != null) {
            return remoteAppConfigVo.getHaotuIsShow();
        }
        return 0;
    }

    public AppConfig getAppConfig() {
        // Lazily created for processes where onCreate skipped the main-process block.
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public void webviewSetPath() {
        // From API 28 each process that uses WebView needs its own data directory, so non-main
        // processes use their process name as the suffix. The main process, and a process whose
        // name is unknown, keep the default.
        if (Build.VERSION.SDK_INT >= 28) {
            String packageName = getPackageName();
            String processName = Utils.getProcessName(this, android.os.Process.myPid());
            if (!TextUtils.isEmpty(processName)) {
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
    }


    public AdPlaceUserConfig getAdWidthConfig(int margin) {
        // Every getAdWidthConfig variant changes and returns the same shared userConfig, so a
        // later call also changes the width that earlier holders see.
        if (userConfig == null) {
            userConfig = new AdPlaceUserConfig();
        }
        int adWidth;

        // The width is the real screen width minus the margin converted from dp to pixels. For
        // example, a margin that converts to 48 px on a 1080 px screen gives 1032.
        adWidth = ScreenUtils.getScreenRealWidth(this) -
                + ScreenUtils.dip2px(this, margin);


        userConfig.setAdWidth(adWidth);
        return userConfig;
    }

    public AdPlaceUserConfig getAdWidthConfig() {
        if (userConfig == null) {
            userConfig = new AdPlaceUserConfig();
        }
        int adWidth;
        adWidth = ScreenUtils.getScreenRealWidth(this);
        userConfig.setAdWidth(adWidth);
        return userConfig;
    }


    public AdPlaceUserConfig getAdWidthConfigByWidth(int width) {
        if (userConfig == null) {
            userConfig = new AdPlaceUserConfig();
        }
        int adWidth = width;
        // Zero or negative widths fall back to the full real screen width.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getScreenRealWidth(this);
        }

        userConfig.setAdWidth(adWidth);
        return userConfig;
    }

    public boolean isMainProgress() {
        String packageName = getPackageName();
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // An unreadable process name counts as the main process, so main-only setup still runs.
        if (TextUtils.isEmpty(processName)) {
            return true;
        }

        if (packageName.equals(processName)) {
            return true;
        }
        return false;
    }

    public String getForegroundActivity() {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String foregroundActivity = null;
        if (am != null) {
            // Asks only for the top task and returns the package name of its top activity, not the
            // activity class. It returns null when the list is empty or the entry is missing.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
                Log.e(TAG, "running task is null, ams is abnormal!!!");
                return null;
            }
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            if (runningTaskInfo == null) {
                Log.e(TAG, "failed to get RunningTaskInfo");
                return null;
            }
            foregroundActivity = runningTaskInfo.topActivity.getPackageName();
        }
        return foregroundActivity;
    }


    public String getMagicTime() {
        return magicTime;
    }

    public void setMagicTime(String magicTime) {
        this.magicTime = magicTime;
    }

    public String magicTime = "";

    public BaseActivity getTopActivity() {
        return topActivity;
    }

    /**
     * 判断是否显示红包弹窗
     * @return true 显示 false 不显示
     */
    public boolean showActionRedPacketDialog() {
        if (remoteAppConfigVo == null) {
            getRemoteAppConfigVo();
        }
        if (remoteAppConfigVo != null) {
            // The dialog shows only when fissionStatus is exactly 1; any other value, or no config
            // at all, means it is not shown.
            return remoteAppConfigVo.getFissionStatus() == 1;
        }
        return false;
    }

}
