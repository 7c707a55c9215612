/*
 * Launch screen that decides when to move on to MainActivity, passing along the launching intent's
 * "bodyJson" extra. onCreate starts several independent tasks: a runtime permission request, a
 * splash ad load, an observation of the user LiveData, and fetches of remote app config and ad
 * timing. Their callbacks set the flags isNotify, isApplyPermission, isSplashFinish and adResponse
 * and post messages to MyHandler. Message 1 re-runs splashFinish, which leaves only when all three
 * gates are open, while messages 2 and 3 are three-second fallbacks. goMainPage refuses to run
 * while canJump is false between onPause and onResume, and onResume retries splashFinish.
 */
package com.dranero.mcn.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.dranero.book.BookConfig;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.AdConfigBean;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.data.DataAction;
import com.dranero.mcn.model.AdModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ShareUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.sspsdk.ads.SdkSplashAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.util.RxPermissionsUtils;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import observer.ResultObserver;

public class SplashActivity extends AppCompatActivity {

    public UserVo mUserVo;
    public LinearLayout rl_act_splash_container;//开屏广告 全屏
    public SdkSplashAd splashAd;
    /**
     * Remote ad key for "splashAd"; it stays empty when the lookup throws, and an empty key skips
     * the ad entirely.
     */
    public String adPlace = "";
    public UserModel mUserModel;
    /**
     * True once the ad SDK has reported any callback, or when there is no ad place; the fallback
     * messages 2 and 3 navigate only while it is still false.
     */
    public boolean adResponse = false;
    public TextView splash_skip;
    /**
     * True when the ad failed, closed, or is not to be loaded; goMainPage resets it so later
     * splashFinish calls cannot navigate twice.
     */
    public boolean isSplashFinish = false;
    /**
     * Set on the first delivery from the user LiveData, whether the user is null or not.
     */
    public boolean isNotify = false;
    public String bobyJson = "";
    public MyHandler mHandler;
    public boolean isFirstOpen;
    /**
     * True while the permission dialog requested in initPermission is open; it blocks splashFinish
     * and both message 1 and message 2.
     */
    public boolean isApplyPermission = false;
    public McnApplication mcnApplication;
    public String sessionId;
    /**
     * showTime is the milliseconds from the latest onResume to onPause, kept as a string for the
     * page-close event.
     */
    public long showTimeStart;
    public String showTime;
    public boolean isRecordAppOpen = false;//是否记录过app日活，
    public boolean isOpenEvent = false;//是否触发过app打开事件，

    public String getPageName() {
        return SplashActivity.class.getSimpleName();
    }

    public static Intent createIntent(Context context, String bodyJson) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bodyJson", bodyJson);
        return intent;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the printLog stopwatch; each printLog reports the milliseconds since the previous
        // call.
        logTime = System.currentTimeMillis();
        printLog("onCreate start");
        super.onCreate(savedInstanceState);
        // When the system merely brings an existing task to the front, this new instance closes at
        // once so the splash flow does not run again over the existing screens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        printLog("onCreate super end");
        mcnApplication = McnApplication.getApplication();
        mcnApplication.initSplash();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_splash);
        mHandler = new MyHandler(this);
        ShareUtils shareUtils = new ShareUtils();
        // True when the stored "isFirstOpen" flag reads false; the flag is then saved as true, so
        // only that launch counts as first.
        isFirstOpen = !shareUtils.getBooleanValue("isFirstOpen");
        if (isFirstOpen) {
            shareUtils.saveBooleanValue("isFirstOpen", isFirstOpen);
        }
        initViewState();
        printLog(" initPermission start");
        initPermission();
        printLog(" loadAdData start");
        // The ad is skipped on the first open: loadAdData then marks the splash finished without
        // calling loadAd.
        loadAdData( !isFirstOpen);
        printLog(" initUserInfo start");
        initUserInfo();
        printLog(" loadAppData start");
        loadAppData();
        PushAgent.getInstance(this).onAppStart();
        // After three seconds message 2 navigates only if no permission dialog is open and neither
        // the user LiveData nor the ad SDK has answered yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        }, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, goMainPage returns without navigating; such refused attempts are retried
        // by splashFinish in onResume.
        canJump = false;
        showTime = System.currentTimeMillis() - showTimeStart + "";
        // Page analytics run only for a logged-in user with a positive id, closing the session
        // that onResume opened under the same sessionId.
        if (mUserVo != null && mUserVo.userId > 0) {
            BuryingPointConstantUtils.onPageEnd(getPageName());
            BuryingPointConstantUtils.onPagePause(this);
            BuryingPointConstantUtils.openPageClose(this, getPageName(), sessionId, new ArrayList<>(), showTime, "");
        }
    }

    private void initPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            String[] permission = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS
            };
            // The grant check is ANDed over all five permissions, so a single missing one requests
            // the whole set; below API 23 isApplyPermission stays false.
            boolean isGetPermission = true;
            for (String pe : permission) {
                isGetPermission = isGetPermission && RxPermissionsUtils.checkPermissionsIsGranted2(this, pe);
            }
            if (isGetPermission) {
                isApplyPermission = false;
            } else {
                //请求权限方法
                ActivityCompat.requestPermissions(this, permission, 123); //自定义常量,任意整型
                isApplyPermission = true;
            }
        }
    }

    private void initUserInfo() {
        // Starts from the cached user so the resume and pause analytics can run before the
        // LiveData delivers.
        mUserVo = mcnApplication.getCurrentUser();
        mUserModel = ViewModelProviders.of(this).get(UserModel.class);
        mUserModel.getUser().observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(@Nullable UserVo userVo) {
                printLog(" initUserInfo onChanged userVo" + (userVo == null ? "=null" : "<>null"));
                SplashActivity.this.mUserVo = userVo;
                if (userVo != null) {
                    BookConfig.getInstance().setMcnToken(userVo.token);
                }
                if (SplashActivity.this.mUserVo != null) {
                    mcnApplication.setCurrentUser(SplashActivity.this.mUserVo);
                }
                if (!mcnApplication.isLogin()) {
                    YunXinLoginHelper.clearYunXinLoginUserInfo();
                }
                // Setting this even for a null user lets a logged-out user proceed as well;
                // message 1 then re-evaluates splashFinish.
                isNotify = true;
                mHandler.sendEmptyMessage(1);
                // Limits appOpenPoint to the first delivery from the LiveData.
                if (!isOpenEvent) {
                    isOpenEvent = true;
                    appOpenPoint();
                }
            }
        });
    }

    private void initViewState() {
        rl_act_splash_container = findViewById(R.id.rl_act_splash_container);
        splash_skip = findViewById(R.id.splash_skip);
        splash_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainPage();
            }
        });
    }


    /**
     * 加载开屏广告
     */
    private void loadAdData(boolean isToLoadAd) {
        try {
            adPlace = mcnApplication.getRemoteAdKey("splashAd");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no ad place the ad counts as both answered and finished, so neither fallback fires
        // and leaving depends only on the user and permission gates.
        if (StringUtils.isEmpty(adPlace)) {
            adResponse = true;
            isSplashFinish = true;
            return;
        }
        printLog(" loadAdData init   adPlace=" + adPlace);
        splashAd = new SdkSplashAd(this, adPlace, rl_act_splash_container);
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                LogUtils.i("adSuccess", "onDataLoadSuccess");
                adResponse = true;
                printLog(" loadAdData adSuccess");
            }

            @Override
            public void onDataLoadAdFailed(int i, String s) {
                // A failure finishes the ad gate and asks the handler to re-check, so navigation
                // follows as soon as the user and permission gates are open.
                adResponse = true;
                isSplashFinish = true;
                mHandler.sendEmptyMessage(1);
                printLog(" loadAdData onDataLoadAdFailed");
            }

            @Override
            public void onAdClose() {
                ToastUtils.debugShow(getApplicationContext(), "开屏广告关闭被回调 --> isNotify： " + isNotify + ", isApplyPermission: " + isApplyPermission);
                isSplashFinish = true;
                adResponse = true;
                mHandler.sendEmptyMessage(1);
                printLog(" loadAdData onAdClose");
            }

            @Override
            public void onAdViewClick() {
                adResponse = true;
                printLog(" loadAdData onAdViewClick");
            }

            @Override
            public void onAdViewShow() {
                adResponse = true;
                printLog(" loadAdData onAdViewShow");
            }
        });
        // Message 3 fires after three seconds and leaves only if the SDK has not answered at all.
        // Once any callback has arrived, leaving waits for onAdClose or onDataLoadAdFailed.
        if( isToLoadAd){
            splashAd.loadAd();
            mHandler.sendEmptyMessageDelayed(3, 3000);
        }else{
            isSplashFinish = true;
        }
    }

    private synchronized void goMainPage() {
        // The skip button and messages 2 and 3 call this directly and bypass splashFinish's
        // checks, so canJump is the only gate they face.
        if (!canJump) {
            return;
        }
        // Clearing the flag makes any later splashFinish call fail its check, for example a second
        // message 1 arriving after this call.
        isSplashFinish = false;

        // When the application reports isCheatExitApp, the activity closes without opening
        // MainActivity.
        if (mcnApplication.isCheatExitApp()) {
            finish();
            return;
        }
        if (getIntent() != null) {
            bobyJson = getIntent().getStringExtra("bodyJson");
        }
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        // Drops the pending fallbacks and the delayed skip-button runnable so none of them runs
        // after leaving.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = MainActivity.createIntent(SplashActivity.this, bobyJson);
        startActivity(intent);
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are ignored: a denial also clears the flag and re-checks, so the app
        // proceeds either way.
        if (requestCode == 123) {
            isApplyPermission = false;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }


    @Override
    public void onResume() {
        super.onResume();
        canJump = true;
        ToastUtils.debugShow(getApplicationContext(), "开屏页Resume");

        // The skip button appears five seconds after each resume; tapping it goes straight to
        // goMainPage.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                splash_skip.setVisibility(View.VISIBLE);
            }
        }, 5000);
        if (mUserVo != null && mUserVo.userId > 0) {
            BuryingPointConstantUtils.onPageStart(getPageName());
            BuryingPointConstantUtils.onPageResume(this);
            // A new session id is created on each resume and paired with the close event sent in
            // onPause.
            sessionId = UUID.randomUUID().toString();
            BuryingPointConstantUtils.openPage(this, getPageName(), "", sessionId, "");
        }
        showTimeStart = System.currentTimeMillis();
        // Re-checks here because navigation attempts made while paused were refused by canJump.
        splashFinish();
    }

    private void loadAppData() {
        loadRemoteAppConfig();
        loadAdConfig();
    }

    /**
     * 加载远端的App配置
     */
    private void loadRemoteAppConfig() {
        DataAction.remoteAppConfig("appConfig.json");
    }

    /**
     * 加载广告延期开屏配置
     */
    private void loadAdConfig() {
        AdModel adModel = ViewModelProviders.of(this).get(AdModel.class);
        adModel.loadAdConfig(new HashMap<>(), new ResultObserver<AdConfigBean>() {
            @Override
            public void onNext(AdConfigBean data) {
                // Null data leaves the stored value unchanged; an unparsable value such as "abc",
                // or a request error, stores 180 instead.
                if (data != null) {
                    try {
                        new ShareUtils().setLongValue("splash_background_time", Long.parseLong(data.getSplashBgTime()));
                    } catch (Exception e) {
                        new ShareUtils().setLongValue("splash_background_time", 180);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                new ShareUtils().setLongValue("splash_background_time", 180);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public synchronized void splashFinish() {
        // The three booleans are concatenated without separators, for example "truetruefalse".
        printLog( " splashFinish " + isNotify + !isApplyPermission + isSplashFinish);
        if (isNotify && !isApplyPermission && isSplashFinish) {
            goMainPage();
        }
    }

    /**
     * True from creation and between onResume and onPause; goMainPage returns early while it is
     * false.
     */
    public boolean canJump = true;

    /**
     * Holds the activity weakly so delayed messages do not keep a destroyed activity alive; a
     * message arriving after collection is dropped.
     */
    public static class MyHandler extends Handler {
        public WeakReference<SplashActivity> activityRef;

        public MyHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.handWhat1();
                    break;
                case 2:
                    activity.handWhat2();
                    break;
                case 3:
                    activity.handWhat3();
                    break;
                default:
                    break;
            }
        }
    }

    private void handWhat1() {
        // Does nothing while the permission dialog is open; onRequestPermissionsResult posts
        // message 1 again once it closes.
        if (!isApplyPermission) {
            splashFinish();
        }
    }

    private void handWhat2() {
        // The toast shows isApplyPermission un-negated, while the log below shows it negated.
        ToastUtils.debugShow(getApplicationContext(), "启动页跳过倒计时：" + isApplyPermission
                + !isNotify + !adResponse);
        printLog( "启动页跳过倒计时：" + !isApplyPermission
                + !isNotify + !adResponse);
        // Fallback for a silent start: it leaves only if no permission dialog is open and neither
        // the user LiveData nor the ad SDK has answered yet.
        if (!isApplyPermission && !isNotify && !adResponse) {
            goMainPage();
        }
    }

    private void handWhat3() {
        // Leaves only if the SDK has stayed silent for the three seconds since loadAd.
        if (!adResponse) {
            goMainPage();
        }
    }


    public long logTime;

    private void printLog(String msg) {
        // The message becomes part of the log tag and the elapsed milliseconds are the logged
        // value; logTime then restarts from now.
        LogUtils.i("splashActivitytime " + msg, (System.currentTimeMillis() - logTime) + "");
        logTime = System.currentTimeMillis();
    }

    /**
     * 用户登录成功之后记录app日活。
     */

    private synchronized void appOpenPoint() {
        // isRecordAppOpen stops a second record; the user id is handed to AppLog before the
        // app_open event is sent.
        if (mUserVo != null && !isRecordAppOpen) {
            isRecordAppOpen = true;
//             上传用户id
            AppLog.setUserUniqueID(mUserVo.userId + "");
            BuryingPointConstantUtils.app_open(this);
        }
    }


}
