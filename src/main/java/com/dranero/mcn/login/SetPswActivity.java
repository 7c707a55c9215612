package com.dranero.mcn.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;

/**
 * desc : 设置密码
 * 验证码登录后账号还没有密码(existPwd == 0)时打开：输入两次新密码后提交，
 * 不需要验证码（登录用的验证码已被消耗）。成功后本地用户记为已设密码并返回 RESULT_OK；
 * 返回键/左上角直接跳过，登录页同样结束。
 */
public class SetPswActivity extends BaseBusinessActivity {
    /**
     * 设置密码（无验证码、无原密码）
     */
    public static final int TYPE_SET_PSW = 1;

    public String phone;
    public TextView tv_ok, tv_check_psw_hint1, tv_check_psw_hint2;

    public EditText et_new_psw, et_psw_again;

    public String newPsw, againPsw;

    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, SetPswActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        setTitleCenterText("设置密码");
        getExtra();
        initViewState();
        initListener();
    }

    private void getExtra() {
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
        }
    }

    @Override
    public void initViewState() {
        tv_ok = findViewById(R.id.tv_ok);
        tv_check_psw_hint1 = findViewById(R.id.tv_check_psw_hint1);
        tv_check_psw_hint2 = findViewById(R.id.tv_check_psw_hint2);
        et_new_psw = findViewById(R.id.et_new_psw);
        et_psw_again = findViewById(R.id.et_psw_again);
        tv_check_psw_hint1.setVisibility(View.GONE);
        tv_check_psw_hint2.setVisibility(View.GONE);
        loginBtnClickable();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        et_new_psw.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                newPsw = editable.toString().trim();
                checkNewPsw();
                loginBtnClickable();
            }
        });
        et_psw_again.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                againPsw = editable.toString().trim();
                checkAgainPsw();
                loginBtnClickable();
            }
        });
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_ok) {
            setPsw();
        }
    }

    /**
     * 两项检查都通过时按钮可点
     */
    private void loginBtnClickable() {
        if (checkAgainPsw() && checkNewPsw()) {
            tv_ok.setBackgroundResource(R.drawable.login_btn_bg_red);
            tv_ok.setClickable(true);
            tv_ok.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_ok.setBackgroundResource(R.drawable.login_btn_bg_gray);
            tv_ok.setClickable(false);
            tv_ok.setTextColor(getResources().getColor(R.color.c_6));
        }
    }

    /*
     * 提交新密码（ApiParamProvider.resetPsw 里做 MD5）
     * */
    private void setPsw() {
        if (!checkNewPsw() || !checkAgainPsw()) {
            return;
        }
        NetUtils.resetPsw(new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj instanceof Throwable) {
                    if (obj instanceof McnException) {
                        ToastUtils.showToast(getApplicationContext(), ((McnException) obj).msg);
                    }
                } else {
                    UserVo userVo = McnApplication.getApplication().getCurrentUser();
                    if (userVo != null) {
                        userVo.existPwd = 1;
                        McnApplication.getApplication().setCurrentUser(userVo);
                        mUserModel.updateUser(userVo);
                    }
                    ToastUtils.showToast(getApplicationContext(), "密码设置成功");
                    quit();
                }
            }
        }, phone, "", newPsw, TYPE_SET_PSW, "");
    }

    private void quit() {
        hideInputMethod();
        setResult(RESULT_OK);
        finishAnim();
    }

    private void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (et_new_psw != null) {
            inputMethodManager.hideSoftInputFromWindow(et_new_psw.getWindowToken(), 0);
            et_new_psw.clearFocus();
        }
        if (et_psw_again != null) {
            inputMethodManager.hideSoftInputFromWindow(et_psw_again.getWindowToken(), 0);
            et_psw_again.clearFocus();
        }
    }

    /***
     * 检测新密码 6-20 位
     */
    private boolean checkNewPsw() {
        if (!TextUtils.isEmpty(newPsw)) {
            if (newPsw.length() < 6) {
                tv_check_psw_hint1.setText("新密码过短");
                tv_check_psw_hint1.setVisibility(View.VISIBLE);
                return false;
            } else if (newPsw.length() > 20) {
                tv_check_psw_hint1.setText("新密码过长");
                tv_check_psw_hint1.setVisibility(View.VISIBLE);
                return false;
            } else {
                tv_check_psw_hint1.setVisibility(View.GONE);
                return true;
            }
        } else {
            tv_check_psw_hint1.setVisibility(View.GONE);
            return false;
        }
    }

    /***
     * 检测再次填写的密码与新密码一致
     */
    private boolean checkAgainPsw() {
        if (TextUtils.isEmpty(againPsw)) {
            tv_check_psw_hint2.setVisibility(View.GONE);
            return false;
        }
        if (!againPsw.equals(newPsw)) {
            tv_check_psw_hint2.setVisibility(View.VISIBLE);
            return false;
        }
        tv_check_psw_hint2.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onClickLeft() {
        hideInputMethod();
        finishAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputMethod();
            finishAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideInputMethod();
    }
}
