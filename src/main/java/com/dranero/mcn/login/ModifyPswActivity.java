/*
 * Password reset screen for a phone number and verification code passed in through createIntent.
 * Each edit of either field re-validates it, and tv_ok is enabled only when both checks pass. A
 * tap sends NetUtils.resetPsw; success closes the screen with RESULT_OK, and every exit path hides
 * the keyboard.
 */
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

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;

public class ModifyPswActivity extends BaseBusinessActivity {
    /**
     * Filled from the extras in getExtra and passed unchanged to resetPsw.
     */
    public String verifyCode,phone;
    public TextView tv_ok,tv_check_psw_hint1,tv_check_psw_hint2;

    public EditText et_new_psw, et_psw_again;

    /**
     * Trimmed field text, refreshed on every edit; null until the field is first edited.
     */
    public String newPsw, againPsw;

    public static Intent createIntent(Context context, String phone,  String verifyCode) {
        Intent intent = new Intent(context, ModifyPswActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", verifyCode);
        return intent;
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
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // Each field re-runs its own check, then loginBtnClickable re-runs both checks, so the
        // confirm hint also updates while the new password is typed.
        et_new_psw.addTextChangedListener(new AbsTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                newPsw = editable.toString().trim();
                checkNewPsw();
                loginBtnClickable();
            }
        });
        et_psw_again.addTextChangedListener(new AbsTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                againPsw = editable.toString().trim();
                checkAgainPsw();
                loginBtnClickable();
            }
        });
        tv_ok.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so it is disabled again afterwards until
        // both checks pass.
        tv_ok.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
       if(view.getId()==R.id.tv_ok){
           toCallModifyByCode();
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        setTitleCenterText("修改密码");
        // The extras are read before the listeners exist, so phone and verifyCode are set before
        // any tap.
        getExtra();
        initViewState();
        initListener();
    }

    private void getExtra(){
        if(getIntent()!=null){
            verifyCode = getIntent().getStringExtra("verifyCode");
            phone = getIntent().getStringExtra("phone");
        }
    }
    private void loginBtnClickable(){
         // && short-circuits, so when checkAgainPsw fails, checkNewPsw is not called and hint1
         // keeps its previous state.
         if(checkAgainPsw() && checkNewPsw()){

             tv_ok.setBackgroundResource(R.drawable.login_btn_bg_red);
             tv_ok.setClickable(true);
             tv_ok.setTextColor(getResources().getColor(R.color.white));
         }else {
             tv_ok.setBackgroundResource(R.drawable.login_btn_bg_gray);
             tv_ok.setClickable(false);
             tv_ok.setTextColor(getResources().getColor(R.color.c_6));
         }
    }

    // 验证码修改成功 -- 结束
    public void quit() {
        // The keyboard is hidden before the screen finishes with RESULT_OK.
        hideInputMethod();
        setResult(RESULT_OK);
        finishAnim();
    }
    private void hideInputMethod(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(et_new_psw!=null){
            inputMethodManager.hideSoftInputFromWindow(et_new_psw.getWindowToken(),0);
            et_new_psw.clearFocus();
        }
        if(et_psw_again!=null){
            inputMethodManager.hideSoftInputFromWindow(et_psw_again.getWindowToken(),0);
            et_psw_again.clearFocus();
        }
    }

    /*
     * 验证码修改密码
     * */
    public void toCallModifyByCode() {
        // A Throwable result is shown as a toast only when it is an McnException; any other
        // Throwable is dropped silently. Every non-Throwable result counts as success and calls
        // quit.
        NetUtils.resetPsw(new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                if(obj instanceof  Throwable) {
                    if(obj instanceof  McnException) {
                        ToastUtils.showToast(getApplicationContext(), ((McnException) obj).msg);
                    }
                } else {
                    quit();
                }
            }
        },phone,"",newPsw,2,verifyCode);
    }

    /***
     * 检测新密码
     */
    private boolean checkNewPsw() {
        // Valid length is 6–20 after trimming. Example: "abc12" (5) shows "新密码过短" and returns
        // false. Empty hides the hint and returns false.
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
     * 检测再次填写密码
     */
    private boolean checkAgainPsw() {
        // An empty new password shows hint2 even when the confirm field is empty. Example:
        // "abcdef" against "abcdeg" shows the hint and returns false.
        if (TextUtils.isEmpty(newPsw)) {
            tv_check_psw_hint2.setVisibility(View.VISIBLE);
            return false;
        }
        if (!TextUtils.isEmpty(againPsw)) {
            if (!againPsw.equals(newPsw)) {
                tv_check_psw_hint2.setVisibility(View.VISIBLE);
                return false;
            } else {
                tv_check_psw_hint2.setVisibility(View.GONE);
                return true;
            }
        } else {
            tv_check_psw_hint2.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void onClickLeft() {
      // Leaves without setting a result, after closing the keyboard.
      hideInputMethod();
      finishAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back by returning true, so only this path finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            hideInputMethod();
            finishAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again in case the activity is destroyed without leaving through the
        // handlers above.
        hideInputMethod();
    }
}
