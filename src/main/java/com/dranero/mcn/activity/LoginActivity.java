/*
 * Runs the login screen, where a user signs in either with a phone number and SMS code or through
 * WeChat authorization, and then tells the rest of the app about the result. Touch, focus and text
 * listeners record shared analytics fields: click position, pressure and size, time spent in each
 * input, and whether the input was typed or pasted. These are reported when a code is requested
 * and when a phone login succeeds. Both login paths set clickType and pass through checkImei,
 * which on API 23+ first needs READ_PHONE_STATE, before loginNow dispatches. Success ends in
 * setResultFinish, which posts EventBus events, requests YunXin login info and then finishes with
 * RESULT_OK.
 */
package com.dranero.mcn.activity;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.TeamMsgEvent;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.AccountValidatorUtils;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.JumpSettingDialog;
import com.dranero.mcn.view.TextSpanClickable;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.util.BaseConstants;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseBusinessActivity {

    @BindView(R.id.tv_act_login_or)
    public TextView tv_act_login_or;

    @BindView(R.id.btn_act_login_login)
    public Button btn_act_login_login;

    @BindView(R.id.et_act_login_phone)
    public EditText et_act_login_phone;

    @BindView(R.id.et_act_login_code)
    public EditText et_act_login_code;

    @BindView(R.id.tv_act_login_timer)
    public TextView tv_act_login_timer;

    @BindView(R.id.rl_act_login_wx)
    public RelativeLayout rl_act_login_wx;


    @BindView(R.id.tv_wechat_login)
    public View tv_wechat_login;

    /**
     * Value 0 means no login has been chosen, 1 means phone and 2 means WeChat. It must be set
     * before checkImei, because after a permission grant loginNow reads it to decide which flow to
     * resume.
     */
    public int clickType = 0;//登录点击方式：手机、微信

    /**
     * Comes from the "eventMsgValue" extra and is -1 when the extra is absent. setResultFinish
     * posts it to MainActivity only when it is positive.
     */
    public int loginTypeValue;

    /**
     * Holds the raw screen coordinates of the last ACTION_DOWN on any of the three touch-tracked
     * views. Because the fields are shared, they reflect whichever view was touched most recently.
     */
    public int clickx;
    public int clicky;
    public String pressure;
    public String clickSize;
    public String source;

    /**
     * Milliseconds accumulated while the phone field had focus. The start time is reset at each
     * measurement so that no span is counted twice.
     */
    public long phoneInputStart;
    public long phoneInputTime;
    /**
     * Set to "paste" or "keyboard" by the phone TextWatcher. It stays null if the field was never
     * edited.
     */
    public String phoneInputType;

    public long codeInputStart;
    public long codeInputTime;
    public String codeInputType;

    public JumpSettingDialog jumpSettingDialog;

    /**
     * Replaced on every code request; onDestroy cancels only the most recent instance.
     */
    public CountDownTimer timer;

    @BindView(R.id.login_user_del)
    public TextView login_user_del;


    /**
     * Passed to YunXinLoginHelper when the bind-phone screen reports success, so that location is
     * sent once YunXin info is available.
     */
    public McnCallBack callBack = new McnCallBack() {
        @Override
        public void callBack(Object obj) {
            sendMyLocation();
        }
    };


    /**
     * Request code 801 is matched in onRequestPermissionsResult to recognize the phone-state
     * request.
     */
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 801;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to -1, so a launch without the extra never posts EventBusMsgVo.
        loginTypeValue = intent.getIntExtra("eventMsgValue", -1);
        setContentView(R.layout.activity_login);
        clickType = 0;
        setPageTitle("登录");
        source = getIntent().getStringExtra("source");
        initViewState();
        loadData();
    }

    private void initNotificationConfig() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending onTick calls from updating views after destroy. The dialog
        // callback is cleared before dismiss so the dialog no longer refers back to this activity.
        if (timer != null) {
            timer.cancel();
        }
        if (jumpSettingDialog != null) {
            jumpSettingDialog.setCallBack(null);
            jumpSettingDialog.dismiss();
            jumpSettingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViewState() {
        // The WeChat entry is hidden when WeChat is not installed.
        if (!Utils.isWxInstall(this)) {
            rl_act_login_wx.setVisibility(View.GONE);

        }

        // Starts unclickable; loginBtnClickable enables it only once both inputs pass validation.
        btn_act_login_login.setClickable(false);
        btn_act_login_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is recorded. Returning false lets the event continue, so the
                // normal click handlers still fire.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) motionEvent.getRawX();
                    clicky = (int) motionEvent.getRawY();
                    pressure = motionEvent.getPressure() + "";
                    clickSize = motionEvent.getSize() + "";
                }
                return false;
            }
        });

        tv_wechat_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) motionEvent.getRawX();
                    clicky = (int) motionEvent.getRawY();
                    pressure = motionEvent.getPressure() + "";
                    clickSize = motionEvent.getSize() + "";
                }
                return false;
            }
        });

        tv_act_login_timer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) motionEvent.getRawX();
                    clicky = (int) motionEvent.getRawY();
                    pressure = motionEvent.getPressure() + "";
                    clickSize = motionEvent.getSize() + "";
                }
                return false;
            }
        });
        et_act_login_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted, so a single change of more than
                // one character counts as paste. For example, typing one digit gives 1 (keyboard),
                // while pasting "123456" gives 6 (paste). A deletion gives 0 and is counted as
                // keyboard.
                if (i2 > 1) {
                    codeInputType = "paste";
                } else {
                    codeInputType = "keyboard";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                loginBtnClickable();
            }
        });
        et_act_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 > 1) {
                    phoneInputType = "paste";
                } else {
                    phoneInputType = "keyboard";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A phone change affects both the login button state and the colour of the
                // code-timer text.
                loginBtnClickable();
                loginCodeColorLisenter();
            }
        });


        et_act_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus gain, the start time is stamped. On focus loss, the elapsed span is
                // added; for example, focus at 1000 and blur at 4500 add 3500 ms.
                if (hasFocus) {
                    phoneInputStart = System.currentTimeMillis();
                } else {

                    long inputEnd = System.currentTimeMillis();
                    long time = inputEnd - phoneInputStart;
                    phoneInputStart = inputEnd;
                    // The positive-time guard skips zero or negative spans, such as those caused
                    // by a system clock change.
                    if (time > 0) {
                        phoneInputTime += time;
                    }
                }
            }
        });

        et_act_login_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    codeInputStart = System.currentTimeMillis();
                } else {
                    long inputEnd = System.currentTimeMillis();
                    long time = inputEnd - codeInputStart;
                    codeInputStart = inputEnd;
                    if (time > 0) {
                        codeInputTime += time;
                    }
                }
            }
        });

        initUserDel();
    }

    public void initUserDel(){
        // The span covers indices 0 to 6, which is the whole six-character string including both
        // quote marks, so any tap on it opens the agreement.
        SpannableString spannableString = new SpannableString("“用户协议”");
        TextSpanClickable textSpanClickable = new TextSpanClickable(this,"“用户协议”");
        spannableString.setSpan(textSpanClickable,0,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        login_user_del.setText("注册登录即代表同意");
        // Long press is consumed by the listener below. LinkMovementMethod is required so that
        // taps reach the clickable span.
        login_user_del.setLongClickable(false);
        login_user_del.append(spannableString);
        login_user_del.setMovementMethod(LinkMovementMethod.getInstance());
        textSpanClickable.spanClicked = new TextSpanClickable.DefineTextSpanClicked() {
            @Override
            public void onTextSpanClicked() {
                Intent intent = new Intent(context,CommonWebViewActivity.class);
                intent.putExtra("url",BaseConstants.USER_AGREEMENT);
                context.startActivity(intent);
            }
        };
        login_user_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void loginBtnClickable() {
        String code = et_act_login_code.getText().toString();
        String tval = et_act_login_phone.getText().toString();
        // The button is enabled only when the code has at least 4 characters and the phone passes
        // isMobile. For example, code "123" keeps it disabled even with a valid phone.
        if (StringUtils.isEmpty(code) || code.length() < 4 || !AccountValidatorUtils.isMobile(tval)) {
            btn_act_login_login.setBackgroundResource(R.mipmap.bg_login_btn_array);
            btn_act_login_login.setClickable(false);
            btn_act_login_login.setTextColor(getResources().getColor(R.color.c_6));
        } else {
            btn_act_login_login.setBackgroundResource(R.mipmap.bg_login_btn_selected);
            btn_act_login_login.setClickable(true);
            btn_act_login_login.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void loginCodeColorLisenter() {
        String tval = et_act_login_phone.getText().toString();
        // The timer text is coloured c_6 when the phone is valid and c_9 otherwise, hinting
        // whether a code can be requested.
        if (AccountValidatorUtils.isMobile(tval)) {
            tv_act_login_timer.setTextColor(getResources().getColor(R.color.c_6));
        } else {
            tv_act_login_timer.setTextColor(getResources().getColor(R.color.c_9));
        }
    }


    @OnClick(R.id.tv_act_login_timer)
    public void onGetCode(View v) {
        //手机号错误不需要获取验证码
        if (!AccountValidatorUtils.isMobile(et_act_login_phone.getText().toString())) {
            ToastUtils.show(this, "手机号码格式有误");
            return;
        }

        // The analytics event uses the touch data captured by the timer's touch listener just
        // before this click.
        BuryingPointConstantUtils.buttonClick(this, "login_page", "login_page"
                , String.valueOf(clickx), String.valueOf(clicky), pressure + "", clickSize + "", "verify_code");


        //获取验证码
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive every second for 60 seconds. Integer division truncates, so 59500
                // ms remaining shows "59S后重新获取". The view stays disabled until onFinish.
                tv_act_login_timer.setEnabled(false);
                String getAgain = millisUntilFinished / 1000 + "S后重新获取";
                tv_act_login_timer.setText(getAgain);
            }

            @Override
            public void onFinish() {
                tv_act_login_timer.setEnabled(true);
                tv_act_login_timer.setText("重新获取");
            }
        }.start();

        // The model is obtained from ViewModelProviders scoped to this activity, so repeated calls
        // return the same instance.
        MessageModel messageModel = ViewModelProviders.of(this).get(MessageModel.class);
        SubscriberOnNextListener<String> listener = new SubscriberOnNextListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {
                LogUtils.d(TAG, "发送成功");
                showToast("发送成功");
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.d(TAG, "发送失败" + exception.toString());
                showToast(exception.getMessage());
                // On failure, the countdown is cancelled and onFinish is called directly, so the
                // user can request a new code immediately.
                timer.cancel();
                timer.onFinish();
            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "onfinish完成");
            }
        };

        // The request goes out after the timer has started, so the countdown runs even while the
        // send is pending.
        messageModel.sendMessageCode(et_act_login_phone.getText().toString(), listener);
    }

    @OnClick(R.id.btn_act_login_login)
    public void onLoginButton(View v) {
        // clickType is set before checkImei because a permission grant resumes through loginNow,
        // which reads it.
        clickType = 1;
        checkImei();
    }

    /**
     * 微信登录
     */
    public void onWxClick(View view) {
        // Marks the WeChat flow and then follows the same permission check as the phone login.
        clickType = 2;
        checkImei();
    }


    private void checkImei() {
        // Below API 23, permissions are granted at install time, so login proceeds without a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                loginNow();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSION_READ_PHONE_STATE);
            }
        } else {
            loginNow();
        }
    }

    private void loginNow() {
        // With clickType still 0, nothing happens.
        if (clickType == 2) {
            authorization(SHARE_MEDIA.WEIXIN);
        } else if (clickType == 1) {
            login2Phone();
        }
    }


    private void quit() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that the WeChat authorization flow can complete
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the bind-phone screen started from register. Any RESULT_OK quits, but
        // YunXin info is requested only when it reports "success_login".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null && "success_login".equals(data.getStringExtra("loginStatus"))) {
                YunXinLoginHelper.getYunXinLoginInfo(callBack);
            }
            quit();
        }
    }

    /**
     * 微信授权
     */
    private void authorization(SHARE_MEDIA actionType) {
        UMShareAPI.get(this).getPlatformInfo(this, actionType, new UMAuthListener() {//回调

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtils.d(TAG, "onComplete 授权完成");
                // The platform's user-info map is passed unchanged to the WeChat register call.
                register(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.d(TAG, "onError 授权失败");
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A cancelled authorization is only logged, with no message to the user.
                LogUtils.d(TAG, "onCancel 授权取消");
            }
        });
    }


    private void login2Phone() {

        // The focused field never loses focus when the button is pressed, so its running span is
        // closed here before it is reported.
        if (et_act_login_phone.hasFocus()) {
            long inputEnd = System.currentTimeMillis();
            long time = inputEnd - phoneInputStart;
            phoneInputStart = inputEnd;
            if (time > 0) {
                phoneInputTime += time;
            }
        } else if (et_act_login_code.hasFocus()) {
            long inputEnd = System.currentTimeMillis();
            long time = inputEnd - codeInputStart;
            codeInputStart = inputEnd;
            if (time > 0) {
                codeInputTime += time;
            }
        }

        // The empty-code check runs before the phone check, so with both inputs wrong only the
        // code message is shown.
        if (StringUtils.isEmpty(et_act_login_code.getText())) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }

        new ArrayList<>().toArray();

        if (!AccountValidatorUtils.isMobile(et_act_login_phone.getText().toString())) {
            ToastUtils.show(this, "手机号码格式有误");
            return;
        }


        // Sends the phone and code as "mobile" and "code"; the result arrives in the observer
        // below.
        MessageModel messageModel = ViewModelProviders.of(this).get(MessageModel.class);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", et_act_login_phone.getText().toString());
        map.put("code", et_act_login_code.getText().toString());

        messageModel.submit(map, new ResultObserver<UserVo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserVo userVo) {
                // The button is made clickable again on both success and error. The null check
                // covers the view no longer being bound when the response arrives.
                if (btn_act_login_login != null) {
                    btn_act_login_login.setClickable(true);
                }
                if (userVo != null) {
                    //传递用户信息
                    UserModel mainModel = ViewModelProviders.of(LoginActivity.this).get(UserModel.class);
                    // Carries over the _id of any user already held by UserModel into the returned
                    // userVo before updateUser stores it.
                    if (mainModel.getUser().getValue() != null)
                        userVo._id = mainModel.getUser().getValue()._id;
                    mainModel.updateUser(userVo);

                    McnApplication.getApplication().setCurrentUser(userVo);
                    // finish() does not end this method, so the analytics calls below still run
                    // after setResultFinish.
                    setResultFinish();
                    // An empty or missing source extra is reported as "other_page".
                    if(StringUtils.isEmpty(source)){
                        source = "other_page";
                    }
                    //登录成功友盟统计
                    BuryingPointConstantUtils.userLoginEvent(mUserVo.userId+"");
                    // Touch data, input types and accumulated milliseconds are sent as strings.
                    // The input types may be null if a field was never edited.
                    BuryingPointConstantUtils.loginClick(LoginActivity.this, "login_page", source, String.valueOf(clickx),
                            String.valueOf(clicky), pressure, clickSize, "phone", phoneInputType, "" + phoneInputTime, codeInputType, "" + codeInputTime);
                } else {
                    showToast( "登录失败，请重试~！");
                }
            }

            @Override
            public void onError(Throwable obj) {
                // The error's message is shown as a toast, and nothing else is retried.
                showToast(obj.getMessage());
                if (btn_act_login_login != null) {
                    btn_act_login_login.setClickable(true);
                }
            }
        });
    }


    /**
     * 微信登录注册
     */
    private void register(Map<String, String> data) {
        // Exchanges the WeChat profile map for an app user through UserModel.registerWithWx.
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        ResultObserver resultObserver = new ResultObserver<UserVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("绑定失败，请重试！");
            }

            @Override
            public void onNext(UserVo userVo) {
                // A null userVo is ignored with no message.
                if (userVo != null) {
                    //ifFirstTime 小于0表示第一次登陆
                    if (userVo.ifFirstTime < 0) {
                        //第一次登陆，去绑定手机号
                        Intent intent = new Intent(LoginActivity.this, BindPhoneNumberActivity.class);
                        // The weixinId is passed under "loginToBindPhone". Request code 0 is what
                        // onActivityResult checks for.
                        intent.putExtra("loginToBindPhone", userVo.weixinId);
                        startActivityForResult(intent, 0);
                    } else {
                        McnApplication.getApplication().setCurrentUser(userVo);
                        setResultFinish();
                    }
                }
            }
        };

        userModel.registerWithWx(data, resultObserver);
    }

    private void sendMyLocation() {
        Map<String, Object> params = new HashMap<>();
        String code = LocationUtil.getAdCode(this);
        // Without an ad code, no location request is sent at all.
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        params.put("zipCode", code);

        // Community info is added only when non-empty. "callPage" marks the request as coming from
        // this screen.
        String communityInfo = LocationUtil.getCommunityListStr(this,"");
        if (!TextUtils.isEmpty(communityInfo)) {
            params.put("communityInfo", communityInfo);
        }
        params.put("callPage","LoginActivity");
        // The observer ignores both success and error, so location upload never affects login.
        TeamOptionService.initLocation(params, new ResultObserver() {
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

    /**
     * 认证成功，返回上一个页面
     */
    private void setResultFinish() {
        // A positive value is forwarded to MainActivity, with 3 remapped to 1. For example, extra
        // 3 posts 1, extra 2 posts 2, and -1 posts nothing.
        if (loginTypeValue > 0) {
            if (loginTypeValue == 3) {
                loginTypeValue = 1;
            }
            EventBus.getDefault().post(new EventBusMsgVo("MainActivity", loginTypeValue));
        }
        // Once YunXin info is returned, TeamMsgEvent(2) is posted and the location is sent.
        YunXinLoginHelper.getYunXinLoginInfo(new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                EventBus.getDefault().post(new TeamMsgEvent(2));
                sendMyLocation();
            }
        });
        // The time-frame event is posted before quit sets RESULT_OK and finishes.
        EventBus.getDefault().post(new EventBusTimeFrameVo(1));
        quit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A cancelled request yields empty arrays, which fail the length-1 check and are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果请求被取消，这些数组是空的
        if (requestCode == REQUEST_PERMISSION_READ_PHONE_STATE && permissions.length == 1
                && permissions.length == grantResults.length
                && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
            // Once a denial has been made permanent, shouldShowRequestPermissionRationale returns
            // false. Only then is the settings dialog shown; a plain denial does nothing.
            boolean isTrue = ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                    permissions[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loginNow();
            } else {
                if (!isTrue) {
                    showJumpSettingDialog();
                }
            }
        }
    }


    private void showJumpSettingDialog() {
        // Returns if the dialog is already showing. Otherwise one dialog instance is created
        // lazily and reused, with its callback attached only once.
        if (jumpSettingDialog != null && jumpSettingDialog.isShowing()) {
            return;
        }
        if (jumpSettingDialog == null) {
            jumpSettingDialog = new JumpSettingDialog(this);
            jumpSettingDialog.setCallBack(jumpSettingDialogCallBack);
        }
        jumpSettingDialog.show();
    }

    public JumpSettingDialog.CallBack jumpSettingDialogCallBack = new JumpSettingDialog.CallBack() {
        @Override
        public void jumpSetting() {
            // Opens this app's details page in system settings, identified by its package URI, so
            // the user can grant the permission manually.
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        }
    };
}
