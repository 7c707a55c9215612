/*
 * Password reset screen where the user enters a phone number, an SMS code and a new password. Text
 * watchers copy each field, trimmed, into phone, verifyCode and newPsw, then refresh the get-code
 * and OK buttons. Tapping get-code first calls NetUtils.forgetPsw with only the phone. It then
 * shows an image check whose success runs sendVerifyCode, which starts a 60 second countdown and
 * asks MessageModel to send the SMS. OK revalidates all three values and calls forgetPsw with
 * them; on success the activity finishes with RESULT_OK.
 */
package com.dranero.mcn.login;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.AccountValidatorUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.ImageVerifyDialog;
import com.dranero.mcn.util.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc : 忘记密码
 */
public class ForgetPswActivity extends BaseBusinessActivity {

    public EditText et_phone;
    public EditText et_code;
    public EditText et_new_psw;
    public TextView tv_ok_btn;
    public TextView tv_get_verify_code;
    public TextView tv_psw_hint;
    public TextView tv_phone_hint;
    public TextView tv_show_new_psw;
    public String phone;
    public String verifyCode;
    public String newPsw;
    /**
     * Guard for the show/hide toggle. A click only toggles while it is true, compareAndSet flips
     * it to false, and switchPswShowMethod sets it back to true when done, so each click does one
     * toggle.
     */
    public AtomicBoolean switchPswShowMethodMark = new AtomicBoolean(true);
    /**
     * Countdown created in sendVerifyCode; null until a code is first sent, and cancelled in
     * onDestroy.
     */
    public CountDownTimer timer;
    public ImageVerifyDialog imgVerifyCodeDialog;
    /**
     * True while no countdown runs. While false, changeGetVerifyCodeBtn leaves the get-code button
     * alone, so editing the phone cannot re-enable it mid-countdown.
     */
    public boolean timerIsFinish=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        setTitleCenterText("忘记密码");
        initViewState();
        initListener();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViewState() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_new_psw = findViewById(R.id.et_new_psw);
        tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
        tv_psw_hint = findViewById(R.id.tv_psw_hint);
        tv_phone_hint = findViewById(R.id.tv_phone_hint);
        tv_show_new_psw = findViewById(R.id.tv_show_new_psw);
        tv_ok_btn = findViewById(R.id.tv_ok_btn);

    }

    @Override
    public void initListener() {
        tv_show_new_psw.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
        tv_get_verify_code.setOnClickListener(this);
        // The get-code button starts disabled; changeGetVerifyCodeBtn enables it once the phone
        // field holds a valid mobile number.
        tv_get_verify_code.setEnabled(false);

        et_new_psw.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Length is checked on the trimmed text. "abc" (3) shows the too-short hint, 21
                // characters show too-long, and 6 to 20 hide it. An empty field also counts as too
                // short.
                if (s.toString().trim().length() < 6) {
                    tv_psw_hint.setVisibility(View.VISIBLE);
                    tv_psw_hint.setText("输入的密码过短");
                } else if (s.toString().trim().length() > 20) {
                    tv_psw_hint.setVisibility(View.VISIBLE);
                    tv_psw_hint.setText("输入的密码过长");
                } else {
                    tv_psw_hint.setVisibility(View.GONE);
                }
                newPsw = s.toString().trim();
                // The trimmed length never exceeds the field's own length, so the cursor index is
                // in range.
                if (!TextUtils.isEmpty(newPsw)) {
                    et_new_psw.setSelection(newPsw.length());
                }
                loginBtnClickable();
            }
        });
        et_phone.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Both buttons depend on the phone being a valid mobile, so both are refreshed on
                // every edit.
                phone = s.toString().trim();
                changeGetVerifyCodeBtn();
                loginBtnClickable();
            }
        });
        et_code.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyCode = s.toString().trim();
                loginBtnClickable();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_show_new_psw) {
            if (switchPswShowMethodMark.compareAndSet(true, false)) {
                switchPswShowMethod();
            }
        } else if (v.getId() == R.id.tv_ok_btn) {
            forgetPsw();
        } else if (v.getId() == R.id.tv_get_verify_code) {
            // An empty or invalid phone shows a toast and stops before any network call.
            if(!checkPhone()){
                return;
            }
            //1、检查手机号是否注册过
            NetUtils.forgetPsw(new McnCallBack() {
                @Override
                public void callBack(Object obj) {
                    if (obj instanceof McnException) {
                        if (((McnException) obj).msgCode == 10107){
                            tv_phone_hint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //2、发送验证码
                        tv_phone_hint.setVisibility(View.GONE);
                        showImgVerifyCodeDialog(1);
                    }
                }
            }, phone, "", "");

        }
    }

    private void forgetPsw() {
        // Checks run in order and stop at the first failure, so one tap shows at most one toast.
        if (checkPhone() && checkVerifyCode() && checkNewPsw()) {
            NetUtils.forgetPsw(new McnCallBack() {
                @Override
                public void callBack(Object obj) {
                    if (obj instanceof McnException) {
                        // A server error is shown as a toast with the exception's message and the
                        // screen stays open.
                        ToastUtils.showToast(getApplicationContext(), ((McnException) obj).getMessage());
                    } else {
                        quit();
                    }
                }
            }, phone, newPsw, verifyCode);
        }
    }

    private void quit() {
        // Lets a caller that started this screen for a result know the reset request succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 检查手机号
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), "请输入手机号");
            return false;
        }
        if (!AccountValidatorUtils.isMobile(phone)) {
            ToastUtils.showToast(getApplicationContext(), "手机号码格式有误");
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     */
    private boolean checkVerifyCode() {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(getApplicationContext(), "请输入短信验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查新密码
     */
    private boolean checkNewPsw() {
        // Bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail. newPsw is already trimmed
        // by its watcher.
        if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6 || newPsw.length() > 20) {
            ToastUtils.showToast(getApplicationContext(), "请输入正确的6-20位密码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 登录按钮可点击状态
     */
    private void loginBtnClickable() {
        // The OK button turns red and clickable only when code, phone and password are all
        // non-empty, the phone passes isMobile and the password is 6 to 20 characters. Any miss
        // turns it gray and unclickable.
        if (StringUtils.isEmpty(verifyCode) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(newPsw) ||
                !AccountValidatorUtils.isMobile(phone) || newPsw.length() < 6 || newPsw.length() > 20) {
            tv_ok_btn.setBackgroundResource(R.drawable.login_btn_bg_gray);
            tv_ok_btn.setClickable(false);
            tv_ok_btn.setTextColor(getResources().getColor(R.color.c_6));
            return;
        }
        tv_ok_btn.setBackgroundResource(R.drawable.login_btn_bg_red);
        tv_ok_btn.setClickable(true);
        tv_ok_btn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 切换密码显示的方式
     */
    private void switchPswShowMethod() {
        // Only this exact input type counts as hidden; any other type is switched to hidden. The
        // label names what the next tap will do.
        if (et_new_psw.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            et_new_psw.setInputType(InputType.TYPE_CLASS_TEXT);
            tv_show_new_psw.setText("隐藏密码");
        } else {
            et_new_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            tv_show_new_psw.setText("显示密码");
        }
        if (!TextUtils.isEmpty(newPsw)) {
            // Setting the text again runs the password watcher, which moves the cursor back to the
            // end.
            et_new_psw.setText(newPsw);
        }
        switchPswShowMethodMark.set(true);
    }

    /**
     * 发送计时
     */
    private void sendVerifyCode() {
        if (checkPhone()) {
            // 60,000 ms in total, ticking every 1,000 ms. With 45,300 ms left the label shows 45,
            // and each tick keeps the button disabled.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String time = millisUntilFinished / 1000 + "S后重新获取";
                    tv_get_verify_code.setEnabled(false);
                    tv_get_verify_code.setText(time);
                    tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg);
                }

                @Override
                public void onFinish() {
                    // The button is re-enabled, then changeGetVerifyCodeBtn disables it again if
                    // the phone no longer holds a valid number.
                    timerIsFinish = true;
                    tv_get_verify_code.setEnabled(true);
                    tv_get_verify_code.setText("获取验证码");
                    changeGetVerifyCodeBtn();
                }
            };
            timer.start();
            // From here on, phone edits no longer touch the get-code button until the countdown
            // ends.
            timerIsFinish = false;
            MessageModel messageModel = ViewModelProviders.of(this).get(MessageModel.class);
            messageModel.sendMessageCode(phone, new SubscriberOnNextListener<String>() {
                @Override
                public void onError(Exception e) {
                    LogUtils.d(TAG, "发送失败" + e.toString());
                    showToast(e.getMessage());
                    // CountDownTimer.cancel does not run onFinish, so it is called by hand to
                    // reset the flag and the button at once after a send failure.
                    timer.cancel();
                    timer.onFinish();
                }
                @Override
                public void onFinish() {

                }
                @Override
                public void onStart() {

                }
                @Override
                public void onNext(String baseResponse) {
                    showToast("发送成功");
                }
            });
        }
    }

    private void showImgVerifyCodeDialog(int type){
        // A new dialog is built on each call; the reference is kept so onAccess and onDestroy can
        // dismiss it.
        imgVerifyCodeDialog = new ImageVerifyDialog(this,type);
        imgVerifyCodeDialog.setCatListener(new ImageVerifyDialog.AbsCaptchaListener(){
            @Override
            public String onAccess(long time,int type) {
                if(imgVerifyCodeDialog!=null){
                    imgVerifyCodeDialog.dismiss();
                }
                // The dialog is dismissed for any type, but only type 1 sends the SMS code. The
                // returned value is whatever the base listener returns.
                if(type == 1){
                    sendVerifyCode();
                }
                return super.onAccess(time,type);
            }
        });
        imgVerifyCodeDialog.show();
    }

    /**
     * 改变获取验证码按钮的背景
     */
    private void changeGetVerifyCodeBtn() {
        // While a countdown runs nothing changes. Otherwise the button is red and enabled only for
        // a non-empty valid mobile.
        if(timerIsFinish){
            if (TextUtils.isEmpty(phone)||!AccountValidatorUtils.isMobile(phone)) {
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg);
                tv_get_verify_code.setEnabled(false);
            }else{
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg_red);
                tv_get_verify_code.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a destroyed activity.
        if(imgVerifyCodeDialog!=null){
            imgVerifyCodeDialog.dismiss();
            imgVerifyCodeDialog = null;
        }
        if(timer!=null){
            // cancel stops further ticks, and calling onFinish afterwards resets the flag and the
            // get-code button text.
            timer.cancel();
            timer.onFinish();
        }
    }
}
