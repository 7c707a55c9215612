/*
 * Confirms the bound phone number before a password change. A tap on the code button first opens
 * an image check, and only when that passes is an SMS code requested and a 60-second countdown
 * started on the button. A text watcher keeps the typed code in verifyCode and updates the next
 * button's look. Next passes phone and code to ModifyPswActivity for a result; a RESULT_OK from it
 * is forwarded and this screen closes. timer and timerIsFinish are shared by the countdown, the
 * send error path and onDestroy.
 */
package com.dranero.mcn.login;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.view.ImageVerifyDialog;

/**
 * desc : 修改密码前验证手机号
 * 对已绑定的手机号发短信验证码（先过图形验证），填好验证码后进入 {@link ModifyPswActivity}，
 * 由它带着验证码提交新密码；修改成功后本页也返回 RESULT_OK。
 */
public class ModifyPswBeforeActivity extends BaseBusinessActivity {
    /**
     * Request code that onActivityResult uses to recognise the result coming back from
     * ModifyPswActivity.
     */
    public static final int REQUEST_MODIFY_PSW = 101;

    /**
     * Phone number from the intent; when it is empty, the code button is disabled and
     * sendVerifyCode does nothing.
     */
    public String phone;
    /**
     * 图形验证的类型，随 createIntent 传入
     */
    public int type;
    /**
     * Trimmed contents of the code field, updated on every edit; null until the first edit.
     */
    public String verifyCode;

    public TextView tv_phone;
    public EditText et_code;
    public TextView tv_get_verify_code;
    public TextView tv_next;
    public CountDownTimer timer;
    public ImageVerifyDialog imgVerifyCodeDialog;
    /**
     * 没有倒计时在跑
     */
    public boolean timerIsFinish = true;

    /**
     * Both extras are read back in getExtra; type is later handed to the image verify dialog.
     */
    public static Intent createIntent(Context context, String phone, int type) {
        Intent intent = new Intent(context, ModifyPswBeforeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw_before);
        setTitleCenterText("修改密码");
        // Extras must be read before initViewState, which masks the phone and decides from it
        // whether the code button is enabled.
        getExtra();
        initViewState();
        initListener();
    }

    private void getExtra() {
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            // A missing type extra falls back to 3.
            type = getIntent().getIntExtra("type", 3);
        }
    }

    @Override
    public void initViewState() {
        tv_phone = findViewById(R.id.tv_phone);
        et_code = findViewById(R.id.et_code);
        tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
        tv_next = findViewById(R.id.tv_next);
        tv_phone.setText("验证手机号 " + hidePhone(phone));
        tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg_red);
        tv_get_verify_code.setEnabled(!TextUtils.isEmpty(phone));
        // verifyCode is still null here, so the next button starts gray.
        nextBtnClickable();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        tv_get_verify_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        et_code.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace is trimmed, so spaces alone never count toward the four required
                // characters.
                verifyCode = s.toString().trim();
                nextBtnClickable();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_get_verify_code) {
            // The SMS is not sent from here; the image check has to pass first.
            showImgVerifyCodeDialog(type);
        } else if (v == tv_next) {
            // Codes that are empty or shorter than four characters get a toast instead of opening
            // the next screen.
            if (checkVerifyCode()) {
                startActivityForResult(ModifyPswActivity.createIntent(this, phone, verifyCode), REQUEST_MODIFY_PSW);
            }
        }
    }

    /**
     * 中间四位用 * 代替，例如 13812345678 显示为 138****5678
     */
    private String hidePhone(String phone) {
        // Input shorter than 11 characters is returned as is, with null turned into an empty
        // string, so the substrings below never run past the end.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private boolean checkVerifyCode() {
        // Same four-character minimum that nextBtnClickable uses for the button's look.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            showToast("请输入正确的短信验证码");
            return false;
        }
        return true;
    }

    private void nextBtnClickable() {
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() >= 4) {
            tv_next.setBackgroundResource(R.drawable.login_btn_bg_red);
            tv_next.setClickable(true);
            tv_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_next.setBackgroundResource(R.drawable.login_btn_bg_gray);
            tv_next.setClickable(false);
            tv_next.setTextColor(getResources().getColor(R.color.c_6));
        }
    }

    /**
     * 图形验证通过后发送短信验证码
     */
    private void showImgVerifyCodeDialog(int type) {
        // A new dialog is created on every tap and kept in the field so that onAccess and
        // onDestroy can dismiss it.
        imgVerifyCodeDialog = new ImageVerifyDialog(this, type);
        imgVerifyCodeDialog.setCatListener(new ImageVerifyDialog.AbsCaptchaListener() {
            @Override
            public String onAccess(long time, int type) {
                if (imgVerifyCodeDialog != null) {
                    imgVerifyCodeDialog.dismiss();
                }
                // The SMS request is made only from this success callback, after the dialog has
                // been dismissed.
                sendVerifyCode();
                return super.onAccess(time, type);
            }
        });
        imgVerifyCodeDialog.show();
    }

    /**
     * 发送验证码并倒计时 60 秒
     */
    private void sendVerifyCode() {
        // No new request is made while a countdown is running or when no phone is set, which stops
        // a second send within 60 seconds.
        if (!timerIsFinish || TextUtils.isEmpty(phone)) {
            return;
        }
        // Counts down from 60000 ms in 1000 ms ticks; a tick with 42000 ms remaining shows 42
        // followed by the retry text.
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
                timerIsFinish = true;
                tv_get_verify_code.setEnabled(true);
                tv_get_verify_code.setText("获取验证码");
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg_red);
            }
        };
        // The timer starts and the flag is cleared before the request goes out, so the button is
        // already locked while the request is pending.
        timer.start();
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
                // A failed send cancels the countdown and calls onFinish by hand, which restores
                // the button and sets timerIsFinish to true so the user can retry at once.
                timer.cancel();
                timer.onFinish();
            }

            @Override
            public void onNext(String s) {
                showToast("发送成功");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新密码已提交成功，本页跟着结束并告诉个人信息页
        if (requestCode == REQUEST_MODIFY_PSW && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finishAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the timer is cancelled so that neither acts on this activity
        // after it is destroyed.
        if (imgVerifyCodeDialog != null) {
            imgVerifyCodeDialog.dismiss();
            imgVerifyCodeDialog = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
