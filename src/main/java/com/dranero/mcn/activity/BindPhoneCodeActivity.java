/*
 * Builds the second phone-binding screen in code, runs a resend countdown, and submits the typed
 * code together with the phone number passed in. onCreate lays out the views, binds them with
 * ButterKnife, then runs initViewState, initListener and loadData in that order. initViewState
 * starts the first countdown. The countdown field is shared by startTimer, which replaces any
 * running timer, and by onDestroy, which cancels it. A successful submit writes the number into
 * the current user through UserModel and finishes with RESULT_OK.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.BindingStaticModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.SubscriberOnNextListener;

import butterknife.ButterKnife;

/**
 * 绑定手机号第二步：显示手机号（BindPhoneNumberActivity 以 "commonDataKey" 传入，验证码已发出），
 * 输入验证码后提交绑定（手机号 + 验证码），成功后刷新用户信息并以 RESULT_OK 返回；
 * 60 秒倒计时结束后可重新获取验证码。页面在代码里搭建，控件 id 与 BindPhoneCodeActivity_ViewBinding 一致。
 */
public class BindPhoneCodeActivity extends BaseBusinessActivity {
    /**
     * Length of each resend countdown. startTimer multiplies it by 1000L, so the millisecond total
     * is computed as a long.
     */
    public static final int CODE_SECONDS = 60;

    /**
     * ButterKnife.bind in onCreate assigns these fields from the ids set on the code-built views.
     * They are null until that call, so initViewState and initListener must run after it.
     */
    public TextView tv_act_bindPhoneAuthCode_phone;
    public EditText et_act_bindPhoneAuthCode_input;
    public SuperTextView stv_act_bindPhoneAuthCode_timer;
    public SuperTextView stv_act_bindPhoneAuthCode_next;

    /**
     * Shown in the header and sent with both the resend and the submit requests. It is read from
     * the intent's "commonDataKey" extra in initDataBefore.
     */
    public String phoneNumber;
    /**
     * Holds the one running countdown, so startTimer can cancel it before starting another and
     * onDestroy can stop it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        phoneNumber = getIntent().getStringExtra("commonDataKey");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are given in dp and multiplied by density. For example, 20 dp on a density-3
        // screen gives 60 px of padding.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);

        TextView tv_phone = new TextView(this);
        // ButterKnife.bind finds these views by id, so each id set here must stay in step with the
        // bound fields.
        tv_phone.setId(R.id.tv_act_bindPhoneAuthCode_phone);
        tv_phone.setTextColor(Color.parseColor("#333333"));
        tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(tv_phone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout codeRow = new LinearLayout(this);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        EditText et_code = new EditText(this);
        et_code.setId(R.id.et_act_bindPhoneAuthCode_input);
        et_code.setHint("请输入验证码");
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_code.setSingleLine(true);
        // Width 0 with weight 1 lets the input take all the row width left after the timer button.
        codeRow.addView(et_code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        SuperTextView stv_timer = new SuperTextView(this);
        stv_timer.setId(R.id.stv_act_bindPhoneAuthCode_timer);
        stv_timer.setGravity(Gravity.CENTER);
        stv_timer.setPadding(padding / 2, 0, padding / 2, 0);
        codeRow.addView(stv_timer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (36 * density)));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding;
        content.addView(codeRow, rowParams);

        SuperTextView stv_next = new SuperTextView(this);
        stv_next.setId(R.id.stv_act_bindPhoneAuthCode_next);
        stv_next.setText("完成绑定");
        stv_next.setGravity(Gravity.CENTER);
        stv_next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        stv_next.b(22 * density);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        nextParams.topMargin = padding * 2;
        content.addView(stv_next, nextParams);

        // The content is wrapped with the title bar and set before binding, because
        // ButterKnife.bind searches the views that are now in the window.
        setContentView(CodeScreen.withTitleBar(this, "输入验证码", content));
        ButterKnife.bind(this);
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        tv_act_bindPhoneAuthCode_phone.setText("验证码已发送至 " + phoneNumber);
        stv_act_bindPhoneAuthCode_timer.b(18 * getResources().getDisplayMetrics().density);
        // The submit button starts disabled and grey, and only the text watcher enables it.
        nextClickChange(false);
        startTimer();
    }

    @Override
    public void initListener() {
        et_act_bindPhoneAuthCode_input.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length must be at least 4 to enable submit. For example, " 123 "
                // trims to 3 characters and leaves the button disabled.
                nextClickChange(s.toString().trim().length() >= 4);
            }
        });
        // The timer view doubles as the resend button. startTimer disables it, so it can be tapped
        // only after the countdown finishes.
        stv_act_bindPhoneAuthCode_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });
        stv_act_bindPhoneAuthCode_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Sets the submit button's colours and its enabled state together, so taps do nothing while it
     * looks grey.
     */
    private void nextClickChange(boolean enable) {
        if (enable) {
            stv_act_bindPhoneAuthCode_next.setTextColor(getResources().getColor(R.color.white));
            stv_act_bindPhoneAuthCode_next.a(getResources().getColor(R.color.red_fc2a));
        } else {
            stv_act_bindPhoneAuthCode_next.setTextColor(getResources().getColor(R.color.color_333333));
            stv_act_bindPhoneAuthCode_next.a(getResources().getColor(R.color.c_f2));
        }
        stv_act_bindPhoneAuthCode_next.setEnabled(enable);
    }

    /**
     * 重新获取验证码的倒计时
     */
    private void startTimer() {
        stv_act_bindPhoneAuthCode_timer.setEnabled(false);
        stv_act_bindPhoneAuthCode_timer.setTextColor(getResources().getColor(R.color.color_333333));
        stv_act_bindPhoneAuthCode_timer.a(getResources().getColor(R.color.c_f2));
        // Cancelling the old timer first stops two timers from writing the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(CODE_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds. For example, 1500 ms
                // gives (1500 + 999) / 1000 = 2, and 60000 ms gives 60, so the label never reads
                // 0s while time remains.
                stv_act_bindPhoneAuthCode_timer.setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the timer view becomes clickable again and shows the
                // resend label.
                stv_act_bindPhoneAuthCode_timer.setEnabled(true);
                stv_act_bindPhoneAuthCode_timer.setText("重新获取");
                stv_act_bindPhoneAuthCode_timer.setTextColor(getResources().getColor(R.color.white));
                stv_act_bindPhoneAuthCode_timer.a(getResources().getColor(R.color.red_fc2a));
            }
        };
        countDownTimer.start();
    }

    /**
     * Requests a new code for the same number. Only a successful reply restarts the countdown, so
     * after an error the button stays enabled for another try.
     */
    private void resendCode() {
        BindingStaticModel.bindPhoneNumber(phoneNumber, new SubscriberOnNextListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(String result) {
                showToast("验证码已发送");
                startTimer();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void submitCode() {
        // The code is trimmed the same way as in the text watcher, so the value sent matches the
        // one that enabled the button.
        String code = et_act_bindPhoneAuthCode_input.getText().toString().trim();
        BindingStaticModel.bindPhoneNumberAuthCode(phoneNumber, code, new SubscriberOnNextListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(String result) {
                showToast("绑定成功");
                //手机号已绑定，更新本地用户信息
                UserVo userVo = McnApplication.getApplication().getCurrentUser();
                // With no current user, the local update is skipped, but the screen still finishes
                // with RESULT_OK.
                if (userVo != null) {
                    userVo.mobile = phoneNumber;
                    ViewModelProviders.of(BindPhoneCodeActivity.this).get(UserModel.class).updateUser(userVo);
                }
                // The result is set before finishing so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finishAnim();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops later ticks from touching the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
