/*
 * Login entry screen offering phone login through LoginNowActivity or social login through
 * UMShareAPI for SHARE_MEDIA.WEIXIN. A click on ll_wx_login goes through checkImei (a
 * READ_PHONE_STATE gate on API 23–28), then authorization, register via UserModel.registerWithWx,
 * loginSuccess and setResultFinish. setResultFinish posts EventBus events, starts location
 * reporting and asks for a task reward, then either shows a reward dialog or closes with
 * RESULT_OK. The source and eventMsgValue extras, the progress dialog and the last recorded touch
 * event are shared across these steps. The phone path closes this screen when LoginNowActivity
 * returns RESULT_OK for request 101.
 */
package com.dranero.mcn.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.TaskRewardVo;
import com.dranero.mcn.Vo.TeamMsgEvent;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.init.LetoInit;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.PrivacyUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.UMUtils;
import com.dranero.mcn.view.JumpSettingDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.util.AnimUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

public class LoginHomeActivity extends BaseBusinessActivity {
    /**
     * Read from the "source" extra; forwarded to LoginNowActivity and to the loginClick report.
     */
    public String source;
    /**
     * Defaults to -1 when the extra is missing; only values above 0 trigger an EventBusMsgVo post
     * in setResultFinish.
     */
    public int eventMsgValue;
    public TextView tv_user_agreement;
    /**
     * Shown once platform info arrives. Dismissed on a register error or null user, after the
     * reward callback, and in onDestroy.
     */
    public CustomProgressDialog customProgressDialog;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 801;
    public JumpSettingDialog jumpSettingDialog;
    public VideoAdDialogUseManager1 videoAdDialogUseManager1;
    /**
     * Last touch on the social login button, stored by its touch listener; while it is null,
     * loginSuccess skips the loginClick report.
     */
    public MotionEvent motionEvent;
    /**
     * Packs the two extras that onCreate reads back under the same keys.
     */
    public static Intent createIntent(Context context, String source, int eventMsgValue) {
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("eventMsgValue", eventMsgValue);
        return intent;
    }

    @Override
    public void initViewState() {
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        initUserAgreement();
        findViewById(R.id.iv_to_login_by_phone).setOnClickListener(this);
        View ll_wx_login = findViewById(R.id.ll_wx_login);
        // The attention animation repeats indefinitely from the moment listeners are set up.
        ObjectAnimator tada = AnimUtils.tada(ll_wx_login,0.8f,1000L);
        tada.setRepeatCount(ObjectAnimator.INFINITE);
        tada.start();
        ll_wx_login.setOnClickListener(this);
        ll_wx_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LoginHomeActivity.this.motionEvent = motionEvent;
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and reaches checkImei.
                return false;
            }
        });
    }

    /***
     * 初始化用户协议
     */
    public void initUserAgreement() {
        PrivacyUtils.initPrivacy(this, tv_user_agreement);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_to_login_by_phone) { //去手机号登录
            // Request code 101 is matched in onActivityResult, so a successful phone login also
            // closes this screen.
            startActivityForResult(LoginNowActivity.createIntent(this, 1, source, eventMsgValue), 101);
        }  else if (id == R.id.ll_wx_login) { //微信登录
            checkImei();
        }
    }

    /***
     * 校验imei
     */
    private void checkImei() {
        // Below API 23 there are no runtime permissions, and above 28 no request is made. On API
        // 23–28 a denied permission triggers a request, and the flow resumes in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            authorization();
        } else if (Build.VERSION.SDK_INT <= 28) {
            int permissionCheckResult = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                authorization();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_READ_PHONE_STATE);
            }
        } else {
            authorization();
        }
    }

    private void authorization() {
        UMShareAPI umShareAPI = UMShareAPI.get(LoginHomeActivity.this);
        // Platform info arrives asynchronously in the listener. Cancel and start are ignored, and
        // an error only logs and shows a toast.
        umShareAPI.getPlatformInfo(LoginHomeActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Null data ends the flow silently, with no dialog and no toast.
                if (data != null) {
                    customProgressDialog = ShowProgressDialog.showProgressDialog(LoginHomeActivity.this, "正在登陆, 请稍候" + StringUtils.getSimpleStr("LoginHome"),true);
                    register(data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.d(TAG,"onError 授权失败");
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }
    private void register(Map<String, String> data) {
        // Adds "type"="0" directly into the map returned by the share SDK before sending it to
        // registerWithWx.
        data.put("type", String.valueOf(0));
        ViewModelProviders.of(this).get(UserModel.class).registerWithWx(data, new ResultObserver<UserVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                showToast("登录失败，请重试~！");
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
            }

            @Override
            public void onNext(UserVo user) {
                // A null user is handled like an error: toast, and the progress dialog is
                // dismissed.
                if (user != null) {
                    loginSuccess(user);
                }else {
                    showToast("登录失败，请重试~！");
                    ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                }
            }
        });
    }

    private void loginSuccess(UserVo user) {
        UserModel userModel = ViewModelProviders.of(LoginHomeActivity.this).get(UserModel.class);
        //有些字段没有回传，需要从之前缓存的删获取
        if (userModel.getUser().getValue() != null) {
            user._id = userModel.getUser().getValue()._id;
        }
        userModel.updateUser(user);
        McnApplication.getApplication().setCurrentUser(user);
        //与乐多同步
        LetoInit.getInstance().syncAccount(LoginHomeActivity.this);
        UMUtils.getInstance().setUserAlias(this);
        //更新主页面
        setResultFinish();
        // The report sends the recorded touch's raw X/Y, pressure and size, each converted to a
        // string.
        if(motionEvent != null){
            BuryingPointConstantUtils.loginClick(this,"login_page",source,motionEvent.getRawX()+"",
                    motionEvent.getRawY()+"",motionEvent.getPressure()+"",motionEvent.getSize()+"","weixin",
                    "","","","");
        }
    }

    /***
     * 登录成功逻辑
     */
    private void setResultFinish() {
        // Example: 3 is rewritten to 1 and posted as EventBusMsgVo("MainActivity", 1). A value of
        // 2 is posted unchanged. The default -1 posts nothing.
        if (eventMsgValue > 0) {
            if (eventMsgValue == 3) {
                eventMsgValue = 1;
            }
            EventBus.getDefault().post(new EventBusMsgVo("MainActivity", eventMsgValue));
        }
        // Location is reported only after this asynchronous callback returns, right after
        // TeamMsgEvent(2) is posted.
        YunXinLoginHelper.getYunXinLoginInfo(new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                EventBus.getDefault().post(new TeamMsgEvent(2));
                sendMyLocation();//定位上报
            }
        });
        //登录任务奖励
        NetUtils.getTaskReward("301", new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                // A reward with gold above 0 opens the reward dialog. Zero gold or any
                // non-TaskRewardVo result posts EventBusTimeFrameVo(1) and closes the screen at
                // once.
                if (obj instanceof TaskRewardVo) {
                    TaskRewardVo taskRewardVo = (TaskRewardVo) obj;
                    int gold = taskRewardVo.getGold();
                    if (gold > 0) {
                        showGlobalTemplateThird(gold);
                    } else {
                        EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                        quit();
                    }
                } else {
                    EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                    quit();
                }
                // Runs on every branch, so the progress dialog stays up until the reward response
                // arrives.
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
            }
        });
    }

    /***
     * 上报定位
     */
    private void sendMyLocation() {
        Map<String, Object> mapParams = new HashMap<>();
        String locationCity = LocationUtil.getAdCode(this);
        // Without an ad code nothing is sent. The community list is optional, and the observer
        // ignores every outcome.
        if(locationCity!=null && !TextUtils.isEmpty(locationCity))
        {
            mapParams.put("zipCode",locationCity);
            //小区 _start
            String list = LocationUtil.getCommunityListStr(this, "");
            if (!TextUtils.isEmpty(list)) {
                mapParams.put("communityInfo", list);
            }
            //小区 _end

            mapParams.put("callPage", "LoginActivity");
            TeamOptionService.initLocation(mapParams, new ResultObserver() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
    }


    /***
     * 显示(-全局-)双倍领取奖励的dialog
     */
    private void showGlobalTemplateThird(int num) {
        // Avoids building and showing a dialog on an activity that is already closing.
        if (isFinishing()) return;
        String templateAgainBtn = McnApplication.getApplication().getRemoteAdKey("RegisterTemplateAgainBtn");
        String templateDoubleBtn = McnApplication.getApplication().getRemoteAdKey("RegisterTemplateDoubleBtn");
        String regiseterSign = McnApplication.getApplication().getRemoteAdKey("RegisterAndSignInBall");
        // Each remote key falls back to a fixed default when empty. The RegisterAndSignInBall
        // value fills three consecutive arguments.
        videoAdDialogUseManager1 = new VideoAdDialogUseManager1(this,
                TextUtils.isEmpty(templateAgainBtn) ? "1210" : templateAgainBtn,
                TextUtils.isEmpty(templateDoubleBtn) ? "1211" : templateDoubleBtn,
                TextUtils.isEmpty(regiseterSign) ? "1212" : regiseterSign,
                TextUtils.isEmpty(regiseterSign) ? "1212" : regiseterSign,
                TextUtils.isEmpty(regiseterSign) ? "1212" : regiseterSign,
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                3,
                20006, "", "mineSignIn");
        // Closing the dialog ends the screen the same way as the no-reward path; getRewarding does
        // nothing here.
        videoAdDialogUseManager1.setNotifyCallBack(new VideoAdDialogUseManager1.NotifyCallBack() {
            @Override
            public void dialog2Dismiss() {
                EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                quit();
            }

            @Override
            public void getRewarding() {

            }
        });
        // For num = 50 the dialog text is "50金币".
        videoAdDialogUseManager1.showDoubleCoinEarlyDialog(num + "金币", 3, "", ""
                ,"templateAgainBtn");
    }

    private void quit() {
        // RESULT_OK tells the caller that login finished.
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result leaves this screen open.
        if(resultCode == RESULT_OK && requestCode == 101){
            quit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home);
        setTitleCenterText("登录");
        // When the extra is absent, eventMsgValue becomes -1, so setResultFinish posts no
        // EventBusMsgVo.
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
            eventMsgValue = getIntent().getIntExtra("eventMsgValue", -1);
        }
        // initViewState must run first because initUserAgreement in initListener uses
        // tv_user_agreement.
        initViewState();
        initListener();
    }

    /***
     * 弹框跳转权限
     */
    private void showJumpSettingDialog() {
        // One instance is reused; a call while it is showing does nothing, and the callback is
        // attached only when the instance is created.
        if (jumpSettingDialog != null && jumpSettingDialog.isShowing()) {
            return;
        }
        if (jumpSettingDialog == null) {
            jumpSettingDialog = new JumpSettingDialog(this);
            jumpSettingDialog.setCallBack(jumpSettingDialogCallBack);
        }
        jumpSettingDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only a single READ_PHONE_STATE result. A grant resumes authorization. A denial
        // without rationale opens the settings dialog, and a denial with rationale does nothing.
        if (requestCode == REQUEST_PERMISSION_READ_PHONE_STATE && permissions.length == 1 && permissions.length == grantResults.length &&
                Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!showRequestPermission) {//二次拒绝跳转系统需要跳转的权限界面
                    showJumpSettingDialog();
                }
            } else {
                authorization();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback, dismisses the dialog and drops the reference, so a later show
        // would build a new one.
        if(jumpSettingDialog!=null){
            jumpSettingDialog.setCallBack(null);
            jumpSettingDialog.dismiss();
            jumpSettingDialog = null;
        }
        ShowProgressDialog.dismissProgressDialog(customProgressDialog);
        if (videoAdDialogUseManager1 != null) {
            videoAdDialogUseManager1.destroy();
        }
    }
    public JumpSettingDialog.CallBack jumpSettingDialogCallBack = new JumpSettingDialog.CallBack() {
        @Override
        public void jumpSetting() {//跳转系统权限界面补充授权
            // Opens this package's app-details settings page so the user can grant the permission
            // manually; NEW_TASK is added to the intent.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);//进入app详情界面
        }
    };
}
