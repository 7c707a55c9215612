/*
 * Reuses the ModifyPswActivity screen and changes only the title and the submit step.
 * toCallModifyByCode sends the new password through NetUtils.resetPsw with TYPE_SET_PSW as the
 * type and empty strings in the other two text slots. On success, the current user is marked as
 * having a password, both in the application and through mUserModel, before quit runs. On failure,
 * only an McnException message is shown.
 */
package com.dranero.mcn.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;

/**
 * desc : 设置密码
 * 验证码登录后账号还没有密码(existPwd == 0)时打开：输入两次新密码后提交，
 * 不需要验证码（登录用的验证码已被消耗）。成功后本地用户记为已设密码并返回 RESULT_OK；
 * 返回键/左上角直接跳过，登录页同样结束。页面与两项检查同修改密码页。
 */
public class SetPswActivity extends ModifyPswActivity {
    /**
     * 设置密码（无验证码、无原密码）
     */
    public static final int TYPE_SET_PSW = 1;

    /**
     * Only the phone extra is set, unlike ModifyPswActivity.createIntent, which also carries the
     * code.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, SetPswActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleCenterText("设置密码");
    }

    /*
     * 提交新密码（ApiParamProvider.resetPsw 里做 MD5）
     * */
    @Override
    public void toCallModifyByCode() {
        NetUtils.resetPsw(new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj instanceof Throwable) {
                    // Throwables that are not McnException end the callback without any message.
                    if (obj instanceof McnException) {
                        ToastUtils.showToast(getApplicationContext(), ((McnException) obj).msg);
                    }
                } else {
                    UserVo userVo = McnApplication.getApplication().getCurrentUser();
                    if (userVo != null) {
                        // existPwd 1 records that a password now exists; the change is stored on
                        // the application's current user and saved through mUserModel.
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
}
