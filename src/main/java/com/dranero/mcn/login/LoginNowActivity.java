/*
 * Runs a login screen that accepts a phone number with either a password or an SMS code, or a
 * WeChat authorization through the Umeng share API. Every login click goes through checkImei,
 * which may first request READ_PHONE_STATE, and then loginNow dispatches on the shared loginType
 * field. Password login and SMS-code sending both pass an image verification dialog first; phone
 * logins end in toLogin, and WeChat ends in register. Both success paths meet in loginSuccess,
 * which stores the user and starts follow-up requests; quit then closes the screen, possibly by
 * way of a set-password screen. Text, focus and touch listeners record input method, input
 * duration and touch data, which are sent with the login analytics event.
 */
package com.dranero.mcn.login;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.book.utils.MD5Utils;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.TaskRewardVo;
import com.dranero.mcn.Vo.TeamMsgEvent;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.init.LetoInit;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.AccountValidatorUtils;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.PrivacyUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.UMUtils;
import com.dranero.mcn.view.ImageVerifyDialog;
import com.dranero.mcn.view.JumpSettingDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.view.buryingpoint.TouchImageView;
import com.dranero.view.buryingpoint.TouchTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

public class LoginNowActivity extends BaseBusinessActivity {
    /**
     * Holds LOGIN_PSW (1), LOGIN_VERIFY_CODE (2), or 3 for WeChat, which onClick sets before
     * checkImei. loginNow, changeLayoutByLoginType, loginSuccess and quit all read it.
     */
    public int   loginType   = 1;//默认登录方式是密码登录
    public static final int LOGIN_PSW         = 1;
    public static final int LOGIN_VERIFY_CODE = 2;
    /**
     * Trimmed contents of et_phone and et_psw_code, rewritten by the text watchers on every edit;
     * they stay null until the first edit.
     */
    public              String  phone;
    public              String  codeOrPsw;
    public TextView tv_login_method,tv_forget_psw, tv_switch_login, tv_user_agreement,tv_login_hint;
    public EditText et_phone,et_psw_code;
    public TouchTextView tv_get_verify_code;
    public TouchTextView tv_login_btn;
    public TouchImageView iv_wx_login;
    /**
     * Resend countdown, created anew for each send in sendVerifyCode. The send error path and
     * onDestroy cancel it and then call onFinish by hand so that the flags and the button are
     * reset.
     */
    public CountDownTimer              timer;
    public VideoAdDialogUseManager1 videoAdDialogUseManager1;
    public CustomProgressDialog        customProgressDialog;
    public ImageVerifyDialog           imgVerifyCodeDialog;

    /**
     * Allows only one submit request in flight: toLogin clears it, and each callback of the submit
     * observer sets it again.
     */
    public AtomicBoolean isCanLogin = new AtomicBoolean(true);
    /**
     * Cleared when a code send starts and set again only by the countdown's onFinish, so at most
     * one send is made per countdown.
     */
    public AtomicBoolean isSendVerifyCode = new AtomicBoolean(true);
    /**
     * False while the countdown runs; changeGetVerifyCodeBtn leaves the button alone until it is
     * true again.
     */
    public boolean timerIsFinish = true;
    /**
     * Read from the launch intent. source tags the login analytics event, and a positive
     * eventMsgValue is posted to the main screen after login.
     */
    public String source;
    public int eventMsgValue;
    /**
     * The *Start fields mark when the current focus span began; the *Time fields sum the
     * milliseconds each field held focus and are reported in loginClick.
     */
    public long phoneInputStart, phoneInputTime, codeInputStart, codeInputTime;
    /**
     * Set to "paste" when the last change inserted more than one character, and "keyboard"
     * otherwise.
     */
    public String phoneInputType,codeInputType;
    /**
     * Position, pressure and size of the last touch on the login, WeChat or get-code view, kept
     * for the analytics calls.
     */
    public int clickx, clicky;
    public String pressure, clickSize;
    /**
     * Must match the code checked in onRequestPermissionsResult, which resumes the login when the
     * permission is granted.
     */
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 0x321;

    @Override
    public void onClick(View v) {
        // Handles clicks from the views registered in initListener. WeChat and the login button
        // both go through checkImei, so the phone-state permission is settled before loginNow
        // runs.
        super.onClick(v);
        if (v.getId() == R.id.iv_wx_login){
            loginType = 3;//表示微信登录
            checkImei();
        }else if (v.getId() == R.id.tv_login_btn){//登录
            // After a WeChat attempt loginType stays 3, so the normal login button restores the
            // phone mode from the get-code view's visibility, which changeLayoutByLoginType makes
            // visible only in code mode.
            if (loginType == 3) loginType = tv_get_verify_code.getVisibility() == View.VISIBLE ? LOGIN_VERIFY_CODE : LOGIN_PSW;
            checkImei();
        }else if (v.getId() == R.id.tv_forget_psw){//忘记密码
            Intent intent = new Intent(this,ForgetPswActivity.class);
            // Request code 101 has no branch in onActivityResult, so its result only reaches super
            // and the Umeng handler.
            startActivityForResult(intent, 101);
        }else if (v.getId() == R.id.tv_switch_login){
            // A leftover value of 3 also maps to 1 here, because it is not equal to 1.
            loginType = loginType == 1 ? 2 : 1;//1->2 表示要切换到验证码登录, 2->1 切换到密码登录
            changeLayoutByLoginType();
        }else if (v.getId() == R.id.tv_get_verify_code){
            // The number is checked before the dialog opens. The dialog's type 2 sends its success
            // to sendVerifyCode.
            if (!checkPhone()) return;
            showImgVerifyCodeDialog(2);
        }
    }

    /**
     * Asks for READ_PHONE_STATE only on API levels 23 to 28; on any other level it calls loginNow
     * at once. When the permission is missing it asks the system, and onRequestPermissionsResult
     * calls loginNow if the user grants it.
     */
    private void checkImei() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23 && sdkInt <= 28) {//6.0到9.0机型，检查权限是否打开
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {//有权限
                loginNow();
            } else {//没有权限, 去申请授权
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSION_READ_PHONE_STATE);
            }
        } else {//可以直接读取，无需授权
            loginNow();
        }
    }

    /**
     * Any loginType other than 1 or 2 (in practice 3) starts the WeChat authorization.
     */
    private void loginNow() {
        if (loginType == LOGIN_PSW) {//登录方式为号码/密码登录
            loginByPsw();
        } else if (loginType == LOGIN_VERIFY_CODE){//登录方式为号码/验证码登录
            loginByVerifyCode();
        }else{
            authorization();
        }
    }

    /**
     * Shows a toast and returns false for an empty or non-mobile number; every caller returns
     * early on false.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(getApplicationContext(), "请输入手机号");
            return false;
        }else if (!AccountValidatorUtils.isMobile(phone)){
            ToastUtils.showToast(getApplicationContext(), "手机号码格式有误");
            return false;
        }

        return true;
    }

    /**
     * The password must be 6 to 20 characters after trimming. A valid pair opens the image check
     * with type 1, and on success that check hashes the password and calls toLogin.
     */
    private void loginByPsw() {
        if (!checkPhone()) return;
        if (TextUtils.isEmpty(codeOrPsw) || codeOrPsw.length() < 6 || codeOrPsw.length() > 20){
            ToastUtils.showToast(getApplicationContext(), "请输入正确的6-20位密码");
            return;
        }
        showImgVerifyCodeDialog(1);
    }

    /**
     * Code login skips the image check. It needs at least four characters, then submits mobile and
     * code through toLogin.
     */
    private void loginByVerifyCode() {
        if (!checkPhone()) return;
        if (TextUtils.isEmpty(codeOrPsw) || codeOrPsw.length() < 4){
            ToastUtils.showToast(getApplicationContext(), "请输入正确的短信验证码");
            return;
        }
        final Map<String,Object> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("code",codeOrPsw);

        toLogin(params);//去注册登录
    }

    private void authorization() {
        // Asks Umeng for the WeChat user profile. Only onComplete with a non-null map goes on to
        // register; start and cancel do nothing.
        UMShareAPI.get(this).getPlatformInfo(LoginNowActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    register(data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.d(TAG, "onError 授权失败");
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * Adds type "0" to the profile map it was given and sends that map to registerWithWx. A
     * non-null user goes to loginSuccess; otherwise a retry toast is shown.
     */
    private void register(Map<String, String> data) {
        data.put("type", String.valueOf(0));
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        userModel.registerWithWx(data, new ResultObserver<UserVo>() {
            @Override
            public void onError(Throwable e) {
                showToast("登录失败，请重试~！");
            }

            @Override
            public void onNext(UserVo appResultData) {
                if (appResultData != null){
                    loginSuccess(appResultData);
                }else{
                    showToast("登录失败，请重试~！");
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The button turns red and enabled only for a valid mobile number. The whole check is skipped
     * while the countdown runs, so typing cannot re-enable the button early.
     */
    private void changeGetVerifyCodeBtn() {
        if (timerIsFinish) {
            if (!TextUtils.isEmpty(phone) && AccountValidatorUtils.isMobile(phone)) {
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg_red);
                tv_get_verify_code.setEnabled(true);
            } else {
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg);
                tv_get_verify_code.setEnabled(false);
            }
        }
    }

    /**
     * When called after initListener, clearing both fields fires the text watchers: phone and
     * codeOrPsw become empty and the login button turns gray. A loginType other than 1 or 2 only
     * clears the fields and the hint.
     */
    private void changeLayoutByLoginType() {
        et_phone.setText("");
        et_psw_code.setText("");
        tv_login_hint.setVisibility(View.GONE);
        if (loginType == LOGIN_PSW){//登录方式为密码登录
            tv_switch_login.setText(getString(R.string.verify_code_login));
            tv_login_method.setText(getString(R.string.psw_login));

            tv_get_verify_code.setVisibility(View.GONE);
            et_psw_code.setHint(getString(R.string.psw_code_hint2));
            // Masks the password as it is typed; code mode below switches to a numeric keypad
            // instead.
            et_psw_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            tv_forget_psw.setVisibility(View.VISIBLE);

        }else if (loginType == LOGIN_VERIFY_CODE){//登录方式为验证码登录
            tv_switch_login.setText(getString(R.string.psw_login));
            tv_login_method.setText(getString(R.string.verify_code_login));

            tv_get_verify_code.setVisibility(View.VISIBLE);
            et_psw_code.setHint(getString(R.string.psw_code_hint1));
            et_psw_code.setInputType(InputType.TYPE_CLASS_NUMBER);

            tv_forget_psw.setVisibility(View.GONE);
        }
    }

    /**
     * The extra keys must match the ones getExtra reads.
     */
    public static Intent createIntent(Context context,int loginType,String source,int eventMsgValue) {
        Intent intent = new Intent(context, LoginNowActivity.class);
        intent.putExtra("loginType",loginType);
        intent.putExtra("source",source);
        intent.putExtra("eventMsgValue",eventMsgValue);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtra must run before initViewState so the layout matches the requested mode.
        // initViewState must run before initListener because the listeners attach to the views it
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_now);
        setTitleCenterText("登录");

        getExtra();
        initViewState();
        initListener();
    }

    private void getExtra() {
        if (getIntent() != null){
            // Defaults: password mode, and eventMsgValue -1, for which setResultFinish posts
            // nothing.
            loginType = getIntent().getIntExtra("loginType", 1);
            source = getIntent().getStringExtra("source");
            eventMsgValue = getIntent().getIntExtra("eventMsgValue", -1);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        iv_wx_login.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        tv_switch_login.setOnClickListener(this);
        tv_get_verify_code.setOnClickListener(this);
        // Both buttons start inactive; changeGetVerifyCodeBtn and loginBtnClickable turn them on
        // as valid text arrives.
        tv_get_verify_code.setEnabled(false);
        tv_login_btn.setOnClickListener(this);
        tv_login_btn.setClickable(false);

        initUserAgreement();

        et_phone.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString().trim();
                // The get-code button is only updated in code mode.
                if (loginType == LOGIN_VERIFY_CODE) changeGetVerifyCodeBtn();
                loginBtnClickable();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this change inserted, so more than one counts
                // as a paste. A deletion has count 0 and is recorded as "keyboard".
                if (count > 1) {
                    phoneInputType = "paste";
                } else {
                    phoneInputType = "keyboard";
                }
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus stamps the start; losing it adds the elapsed span. For example,
                // focus at 1000 ms and blur at 4500 ms add 3500 to phoneInputTime.
                if (b) {//true--获取焦点
                    phoneInputStart = System.currentTimeMillis();
                } else {
                    long l = System.currentTimeMillis();
                    long d = l - phoneInputStart;
                    // Moving the start to now means a later span begins from this moment, matching
                    // what toLogin does for a field that still has focus.
                    phoneInputStart = l;
                    // A non-positive difference is skipped, so the total never decreases.
                    if (d > 0) {
                        phoneInputTime += d;
                    }

                }
            }
        });

        et_psw_code.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the login button depends on this field; its own length rules are checked
                // again at submit.
                codeOrPsw = editable.toString().trim();
                loginBtnClickable();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same paste-or-keyboard rule as the phone field.
                if (count > 1) {
                    codeInputType = "paste";
                } else {
                    codeInputType = "keyboard";
                }
            }
        });
        et_psw_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same span bookkeeping as the phone field, summed into codeInputTime.
                if (b) {//true--获取焦点
                    codeInputStart = System.currentTimeMillis();
                } else {
                    long l = System.currentTimeMillis();
                    long d = l - codeInputStart;
                    codeInputStart = l;
                    if (d > 0) {
                        codeInputTime += d;
                    }
                }
            }
        });
        tv_login_btn.setClickable(false);
        // All three touch listeners write the same fields, so the reported values belong to
        // whichever view was touched last.
        tv_login_btn.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View v, MotionEvent motionEvent, float xP, float yP, float pressure, float size) {
                LoginNowActivity.this.clickx = (int) xP;
                LoginNowActivity.this.clicky = (int) yP;
                LoginNowActivity.this.pressure = String.valueOf(pressure);
                LoginNowActivity.this.clickSize = String.valueOf(size);
            }
        });
        iv_wx_login.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
            @Override
            public void touchData(View v, MotionEvent motionEvent, float xP, float yP, float pressure, float size) {
                LoginNowActivity.this.clickx = (int) xP;
                LoginNowActivity.this.clicky = (int) yP;
                LoginNowActivity.this.pressure = String.valueOf(pressure);
                LoginNowActivity.this.clickSize = String.valueOf(size);
            }
        });
        tv_get_verify_code.setOnTouchDataListener(new TouchTextView.onTouchDataListener() {
            @Override
            public void touchData(View v, MotionEvent motionEvent, float xP, float yP, float pressure, float size) {
                LoginNowActivity.this.clickx = (int) xP;
                LoginNowActivity.this.clicky = (int) yP;
                LoginNowActivity.this.pressure = String.valueOf(pressure);
                LoginNowActivity.this.clickSize = String.valueOf(size);
            }
        });
    }

    private void initUserAgreement(){
        PrivacyUtils.initPrivacy(this,tv_user_agreement);
    }

    /**
     * Enabled when the second field has at least four characters and the phone is a valid mobile
     * number. This four-character minimum serves both modes; the 6 to 20 password rule is checked
     * only in loginByPsw.
     */
    private void loginBtnClickable() {
        if (!StringUtils.isEmpty(codeOrPsw) && codeOrPsw.length() >= 4 && AccountValidatorUtils.isMobile(phone)) {
            tv_login_btn.setBackgroundResource(R.drawable.login_btn_bg_red);
            tv_login_btn.setClickable(true);
            tv_login_btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_login_btn.setBackgroundResource(R.drawable.login_btn_bg_gray);
            tv_login_btn.setClickable(false);
            tv_login_btn.setTextColor(getResources().getColor(R.color.c_6));
        }
    }

    @Override
    public void initViewState() {
        tv_switch_login = findViewById(R.id.tv_switch_login);
        tv_login_method = findViewById(R.id.tv_login_method);
        et_phone = findViewById(R.id.et_phone);
        tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
        et_psw_code = findViewById(R.id.et_psw_code);
        tv_login_hint = findViewById(R.id.tv_login_hint);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_forget_psw = findViewById(R.id.tv_forget_psw);
        tv_login_btn = findViewById(R.id.tv_login_btn);
        iv_wx_login = findViewById(R.id.iv_wx_login);
        // Runs before initListener, so clearing the fields here fires no watcher.
        changeLayoutByLoginType();
    }

    private void loginSuccess(UserVo appResultData) {
        // Copies any _id already held by UserModel onto the new result before updateUser, then
        // updates the application-wide current user.
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        if (userModel.getUser().getValue() != null) {
            appResultData._id = userModel.getUser().getValue()._id;
        }
        userModel.updateUser(appResultData);
        //更新缓存
        McnApplication.getApplication().setCurrentUser(appResultData);
        LetoInit.getInstance().syncAccount(this);
        //添加umeng的alias
        UMUtils.getInstance().setUserAlias(this);
        // setResultFinish starts the follow-up requests, and its reward callback eventually calls
        // quit.
        setResultFinish();
        // The login analytics event is sent only for the phone modes; WeChat logins skip it. An
        // empty source is reported as "other_page".
        if (loginType == LOGIN_PSW || loginType == LOGIN_VERIFY_CODE) {
            if (StringUtils.isEmpty(source)) source = "other_page";
            BuryingPointConstantUtils.userLoginEvent(mUserVo.userId + "");
            BuryingPointConstantUtils.loginClick(this, "login_page", source,
                    String.valueOf(clickx), String.valueOf(clicky), pressure, clickSize, "phone", phoneInputType, phoneInputTime + "", codeInputType, codeInputTime + "");
        }
    }

    /**
     * eventMsgValue 3 is posted as 1. A value of 0 or below, including the default -1, posts
     * nothing.
     */
    private void setResultFinish() {
        if (eventMsgValue > 0) {
            if (eventMsgValue == 3) {
                eventMsgValue = 1;
            }
            EventBus.getDefault().post(new EventBusMsgVo("MainActivity", eventMsgValue));
        }

        //登录云信
        YunXinLoginHelper.getYunXinLoginInfo(new McnCallBack() {
            @Override
            public void callBack(Object data) {
                //登录成功，更新团队信息
                EventBus.getDefault().post(new TeamMsgEvent(2));
                //发送地理位置
                sendMyLocation();
            }
        });
        //请求新手任务
        customProgressDialog = ShowProgressDialog.showProgressDialog(this, "正在加载" + StringUtils.getSimpleStr("LoginNow"), true);
        NetUtils.getTaskReward("301", new McnCallBack() {
            @Override
            public void callBack(Object data) {
                // A result that is not a TaskRewardVo, or one with zero gold, skips the dialog and
                // quits at once after posting the time-frame event.
                if (data instanceof TaskRewardVo) {
                    TaskRewardVo taskRewardVo = (TaskRewardVo) data;
                    if (taskRewardVo.getGold() > 0) {
                        showGlobalTemplateThird(taskRewardVo.getGold());
                    } else {
                        EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                        quit();
                    }
                } else {
                    EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                    quit();
                }
                // Dismissed on either branch, after the dialog has been shown or quit has been
                // called.
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
            }
        });
    }

    /**
     * Only code mode can lead to SetPswActivity. When the current user has existPwd 0 it opens
     * that screen with request code 102, and onActivityResult finishes when it returns. In code
     * mode with no current user, nothing happens and the screen stays open.
     */
    private void quit() {
        if (loginType != LOGIN_PSW && loginType != 3) {
            if (McnApplication.getApplication().getCurrentUser() != null) {
                if (McnApplication.getApplication().getCurrentUser().existPwd == 0) {
                    startActivityForResult(SetPswActivity.createIntent(this,phone), 102);
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Returns without a request when no area code is known. Community info is optional, and the
     * observer ignores every outcome.
     */
    private void sendMyLocation() {
        Map<String, Object> params = new HashMap<>();
        String zipCode = LocationUtil.getAdCode(this);
        if (null == zipCode || TextUtils.isEmpty(zipCode)) {
            return;
        }
        params.put("zipCode", zipCode);
        String communityListString = LocationUtil.getCommunityListStr(this, "");
        if (!TextUtils.isEmpty(communityListString)) {
            params.put("communityInfo", communityListString);
        }
        params.put("callPage", "LoginActivity");
        TeamOptionService.initLocation(params, new ResultObserver() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object appResultData) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on a single-entry answer for READ_PHONE_STATE. A grant resumes loginNow. A
        // denial with no rationale to show, which after a denial means the system won't ask again,
        // offers the settings dialog; any other denial does nothing, and the user can tap again.
        if (requestCode == REQUEST_PERMISSION_READ_PHONE_STATE) {
            if(permissions.length == 1 && permissions.length == grantResults.length && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])){
                boolean needShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]);
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!needShowRationale){
                        showJumpSettingDialog();
                    }
                } else {
                    loginNow();
                }
            }
        }
    }

    public JumpSettingDialog jumpSettingDialog;
    /**
     * Keeps one dialog instance and skips the call while it is already showing; the callback is
     * attached once, when the dialog is created.
     */
    private void showJumpSettingDialog(){
        if (jumpSettingDialog!=null&&jumpSettingDialog.isShowing()){
            return;
        }
        if (jumpSettingDialog==null){
            jumpSettingDialog = new JumpSettingDialog(this);
            jumpSettingDialog.setCallBack(jumpSettingDialogCallBack);
        }
        jumpSettingDialog.show();
    }

    /**
     * 跳转权限弹框事件
     */
    public JumpSettingDialog.CallBack jumpSettingDialogCallBack = new JumpSettingDialog.CallBack() {
        @Override
        public void jumpSetting() {

            // Opens this app's details page in system settings so the user can grant the
            // permission by hand.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", LoginNowActivity.this.getPackageName(), null);
            intent.setData(uri);
            LoginNowActivity.this.startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Umeng can complete the WeChat authorization that authorization() started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 102 is the set-password screen opened by quit; the login screen closes
        // whatever that screen returns.
        if (requestCode == 102){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialogs, the ad manager and the countdown. Calling onFinish after cancel
        // resets isSendVerifyCode and timerIsFinish. The settings dialog's callback is cleared
        // before dismissal so that it no longer reaches this activity.
        super.onDestroy();
        if (imgVerifyCodeDialog != null) {
            imgVerifyCodeDialog.dismiss();
            imgVerifyCodeDialog = null;
        }
        ShowProgressDialog.dismissProgressDialog(customProgressDialog);
        if (videoAdDialogUseManager1 != null ){
            videoAdDialogUseManager1.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        if (jumpSettingDialog!=null){
            jumpSettingDialog.setCallBack(null);
            jumpSettingDialog.dismiss();
            jumpSettingDialog = null;
        }
    }

    /**
     * Does nothing once the activity is finishing. Each remote key falls back to a fixed value
     * when it is empty, and the third key fills three slots. dialog2Dismiss posts the time-frame
     * event and calls quit, the same as the no-reward path.
     */
    private void showGlobalTemplateThird(int dridCoin){
        if (!isFinishing()) {
            String key1 = McnApplication.getApplication().getRemoteAdKey("RegisterTemplateAgainBtn");
            String key2 = McnApplication.getApplication().getRemoteAdKey("RegisterTemplateDoubleBtn");
            String key3 =  McnApplication.getApplication().getRemoteAdKey("RegisterAndSignInBall");
            videoAdDialogUseManager1 = new VideoAdDialogUseManager1(this,
                    TextUtils.isEmpty(key1) ? "1210" : key1,
                    TextUtils.isEmpty(key2) ? "1211" : key2,
                    TextUtils.isEmpty(key3) ? "1212" : key3,
                    TextUtils.isEmpty(key3) ? "1212" : key3,
                    TextUtils.isEmpty(key3) ? "1212" : key3,
                    McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                    McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                    3//领取状态
                    , 20006,//源头
                    "",
                    "mineSignIn");
            videoAdDialogUseManager1.setNotifyCallBack(new VideoAdDialogUseManager1.NotifyCallBack() {
                @Override
                public void getRewarding() {

                }

                @Override
                public void dialog2Dismiss() {
                    EventBus.getDefault().post(new EventBusTimeFrameVo(1));
                    quit();
                }

            });
            videoAdDialogUseManager1.showDoubleCoinEarlyDialog(dridCoin + "金币", 3, "", "", "templateAgainBtn");
        }
    }

    /**
     * Makes a new dialog on each call and replaces the field. The type passed to onAccess selects
     * the action: LOGIN_VERIFY_CODE sends the SMS, and LOGIN_PSW submits mobile plus the password
     * hashed with MD5Utils.strToMd5By32.
     */
    private void showImgVerifyCodeDialog(final int type){
        imgVerifyCodeDialog = new ImageVerifyDialog(this, type);
        imgVerifyCodeDialog.setCatListener(new ImageVerifyDialog.AbsCaptchaListener(){
            @Override
            public String onAccess(long time,int type) {
                // The dialog is closed before the request starts, so its result cannot be
                // submitted twice.
                if (imgVerifyCodeDialog != null) imgVerifyCodeDialog.dismiss();
                if (LOGIN_VERIFY_CODE  == type){
                    sendVerifyCode();
                }else  if (LOGIN_PSW  == type){
                    Map<String, Object> params = new HashMap<>();
                    params.put("mobile", phone);
                    if (!TextUtils.isEmpty(codeOrPsw)){
                        params.put("pwd", MD5Utils.strToMd5By32(codeOrPsw));
                    }
                    toLogin(params);//去注册登录
                }

                // Hands the result back to the base listener after the login or send has been
                // started.
                return super.onAccess(time, type);
            }
        });
        imgVerifyCodeDialog.show();
    }
    private void sendVerifyCode() {
        // Checks the phone again and logs the click. compareAndSet then lets only one send through
        // until the countdown finishes.
        if (!checkPhone()) return;
        BuryingPointConstantUtils.buttonClick(LoginNowActivity.this, BusyPointForClickVo.createBusyPointForClickVo("login_page", "login_page",
                String.valueOf(clickx), String.valueOf(clicky), pressure + "", clickSize + "", "verify_code"));

        if (isSendVerifyCode.compareAndSet(true, false)) {//防止重复发送

            tv_get_verify_code.setEnabled(false);
            // Counts down 60 seconds in one-second ticks and shows whole seconds; for example,
            // 42500 ms remaining shows 42.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String time = millisUntilFinished / 1000 + "S后重新获取";
                    tv_get_verify_code.setText(time);
                    // Each tick forces the gray, disabled look, overriding any earlier enable.
                    tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg);
                    tv_get_verify_code.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    timerIsFinish = true;
                    isSendVerifyCode.set(true);
                    tv_get_verify_code.setEnabled(true);
                    tv_get_verify_code.setText("获取验证码");
                    changeGetVerifyCodeBtn();
                }
            }.start();
            // Cleared after start so changeGetVerifyCodeBtn leaves the button alone until onFinish
            // sets it again.
            timerIsFinish = false;
            MessageModel messageModel = ViewModelProviders.of(this).get(MessageModel.class);
            messageModel.sendMessageCode(phone, new SubscriberOnNextListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Exception e) {
                    LogUtils.d(TAG, "发送失败" + e.toString());
                    showToast(e.getMessage());
                    // On failure the countdown is stopped and onFinish is called directly, so the
                    // button can be used again at once.
                    timer.cancel();
                    timer.onFinish();
                }

                @Override
                public void onNext(String appResultData) {
                    showToast("发送成功");
                }

                @Override
                public void onFinish() {
                }
            });

        }
    }

    private void toLogin(Map<String, Object> params){
        // compareAndSet drops clicks while a submit is pending. Before submitting, it closes the
        // current focus span of whichever field has focus, because no blur comes before the
        // analytics are sent.
        if (isCanLogin.compareAndSet(true, false)) {
            if (et_phone.hasFocus()) {
                long l = System.currentTimeMillis();
                long d = l - phoneInputStart;
                phoneInputStart = l;
                if (d > 0) {
                    phoneInputTime += d;
                }
            }else if (et_psw_code.hasFocus()){
                long l = System.currentTimeMillis();
                long d = l - codeInputStart;
                codeInputStart = l;
                if (d > 0) {
                    codeInputTime += d;
                }
            }
            // Hides any earlier error before the new request; onError shows the McnException
            // message here when one is given.
            if (tv_login_hint != null ) tv_login_hint.setVisibility(View.GONE);
            MessageModel messageModel = ViewModelProviders.of(LoginNowActivity.this).get(MessageModel.class);
            messageModel.submit(params, new ResultObserver<UserVo>() {
                @Override
                public void onError(Throwable e) {
                    // Every outcome resets the guard, so a failed attempt can be retried.
                    isCanLogin.set(true);
                    showToast(e.getMessage());
                    if (e instanceof McnException&&tv_login_hint!=null) {
                        tv_login_hint.setText(((McnException) e).msg);
                        tv_login_hint.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCompleted() {
                    isCanLogin.set(true);
                }


                @Override
                public void onNext(UserVo appResultData) {
                    isCanLogin.set(true);
                    // A null user is treated as a failure and shown both as a toast and in the
                    // inline hint.
                    if (appResultData != null) {
                        if (tv_login_hint != null) tv_login_hint.setVisibility(View.GONE);
                        loginSuccess(appResultData);
                    } else {
                        showToast("登录失败，请重试~！");
                        if (tv_login_hint != null) {
                            tv_login_hint.setText("登录失败，请重试~！");
                            tv_login_hint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }
    }
}
