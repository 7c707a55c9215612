/*
 * Lets the user enter a phone number, checks its format while they type, and submits it for
 * binding. Each edit trims the text into phoneStr and restyles the next button, which is enabled
 * only for a valid number. A click re-checks phoneStr and calls submitPhone, whose success opens
 * BindPhoneCodeActivity with the number under request code 100. When that screen returns
 * RESULT_OK, this one also reports RESULT_OK and closes, and its exit paths hide the soft keyboard
 * first.
 */
package com.dranero.mcn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.BindingStaticModel;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.AccountValidatorUtils;

public class BindPhoneNumberActivity extends BaseBusinessActivity {
    @BindView(R.id.et_act_bindPhoneNumber_phone)
    public EditText et_act_bindPhoneNumber_phone;
    @BindView(R.id.tv_act_bindPhoneNumber_phoneTip)
    public TextView tv_act_bindPhoneNumber_phoneTip;
    @BindView(R.id.stv_act_bindPhoneNumber_next)
    public SuperTextView stv_act_bindPhoneNumber_next;

    /**
     * Trimmed current text of the phone field; it stays null until the first text change, so the
     * validator can be handed null.
     */
    public String phoneStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number, ContentLayoutType.LAYOUT_TYPE_HEADER);
        setTitleCenterText("手机号绑定");
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        // Starts the button in the grey, invalid look without disabling it, so a click before the
        // first edit still runs the click listener's own check.
        stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.color_333333));
        stv_act_bindPhoneNumber_next.a(getResources().getColor(R.color.c_f2));
        tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
    }

    @Override
    public void initListener() {
        stv_act_bindPhoneNumber_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier message first so a stale error does not linger once a valid
                // number is submitted.
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
                if (AccountValidatorUtils.isMobile(phoneStr)) {
                    submitPhone(phoneStr);
                } else {
                    tv_act_bindPhoneNumber_phoneTip.setText("手机号格式不正确!");
                    tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
                }
            }
        });
        et_act_bindPhoneNumber_phone.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means leading or trailing spaces do not make an otherwise valid number
                // fail validation.
                phoneStr = s.toString().trim();
                nextClickChange();
            }
        });
    }

    /**
     * Keeps the button look, enabled state and tip in step with phoneStr. A valid number gives the
     * red, enabled button and no tip. An empty field gives the grey, disabled button and no tip,
     * so the user is not warned before typing. Any other text also disables the button and shows
     * the format error.
     */
    private void nextClickChange() {
        if (AccountValidatorUtils.isMobile(phoneStr)) {
            stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.white));
            stv_act_bindPhoneNumber_next.a(getResources().getColor(R.color.red_fc2a));
            tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
            stv_act_bindPhoneNumber_next.setEnabled(true);
        } else {
            stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.color_333333));
            stv_act_bindPhoneNumber_next.a(getResources().getColor(R.color.c_f2));
            stv_act_bindPhoneNumber_next.setEnabled(false);
            if (TextUtils.isEmpty(phoneStr)) {
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
            } else {
                tv_act_bindPhoneNumber_phoneTip.setText("手机号格式不正确!");
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 提交手机号进行绑定
     *
     * @param phoneNumber 手机号
     */
    private void submitPhone(final String phoneNumber) {
        BindingStaticModel.bindPhoneNumber(phoneNumber, new SubscriberOnNextListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {
                // The binding's unbind nulls this field, so the request may finish after the
                // screen's views are gone.
                if (null != tv_act_bindPhoneNumber_phoneTip) {
                    tv_act_bindPhoneNumber_phoneTip.setText(e.getMessage());
                    tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(String result) {
                Bundle bundle = new Bundle();
                // The next screen gets the number under the commonDataKey extra, and its result
                // comes back through onActivityResult.
                bundle.putString("commonDataKey", phoneNumber);
                startTargetActivityForResult(context, BindPhoneCodeActivity.class, bundle, 100);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child result of RESULT_OK makes this screen
        // report success to its caller and close.
        if (resultCode == RESULT_OK) {
            hideInputMethod();
            setResult(RESULT_OK);
            finishAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputMethod();
            finishAnim();
            // Consumes the back key so only finishAnim closes the screen, rather than the default
            // back handling as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        hideInputMethod();
        super.onDestroy();
    }

    @Override
    public void onClickLeft() {
        hideInputMethod();
        finishAnim();
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        // Skips the work when unbind has already cleared the field.
        if (null != et_act_bindPhoneNumber_phone) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(et_act_bindPhoneNumber_phone.getWindowToken(), 0);
            et_act_bindPhoneNumber_phone.clearFocus();
        }
    }
}
