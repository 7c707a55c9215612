/*
 * Stores the chat account id and token through SpUtils, mirrors them in static fields, and logs
 * into the NIMClient AuthService with them. getYunXinLoginInfo asks the server for the current
 * user's credentials, saves them, then calls yunXinLogin. The SDK callback updates nimIsLoginOk
 * and loginRequest before handing the result to the caller's McnCallBack. The getters refill the
 * static fields from storage when they are empty, while the clear methods overwrite both stored
 * values and reset the login flag.
 */
package com.dranero.mcn.yunxin.api;

import android.text.TextUtils;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.YunXinLoginInfoVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.util.SpUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class YunXinLoginHelper {

    public static final String YUNXIN_LOGIN_ACCOUNT = "yunxin_login_account";
    public static final String YUNXIN_LOGIN_TOKEN = "yunxin_login_token";

    /**
     * Set to 1 only after a successful SDK login, and back to 0 after failure, exception or
     * clearing; nimIsLogin does not read it.
     */
    public static int nimIsLoginOk = 0;
    public static String nimToken = "";
    public static String accid = "";
    /**
     * Holds the pending SDK login; each callback path sets it back to null.
     */
    public static AbortableFuture<LoginInfo> loginRequest;
    /**
     * An empty cached value causes a storage read on every call, so a cleared account is reread
     * each time.
     */
    public static String getNimAccid() {
        if(TextUtils.isEmpty(accid)) {
           accid = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_ACCOUNT, "");
        }
        return accid;
    }
    public static String getNimToken() {
        if(TextUtils.isEmpty(nimToken)) {
            nimToken = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_TOKEN, "");
        }
        return nimToken;
    }

    /**
     * Unlike the getters, this reads storage directly and leaves the static fields untouched;
     * index 0 is the account, index 1 the token.
     */
    public static String[] getYunXinLoginUserInfo() {
        String accId = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_ACCOUNT, "");
        String token = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_TOKEN, "");
        return new String[]{accId,token};
    }

    public static void saveYunXinLoginUserInfo(String accid, String token) {
        SpUtils.put(McnApplication.getApplication(), YUNXIN_LOGIN_ACCOUNT, accid);
        SpUtils.put(McnApplication.getApplication(), YUNXIN_LOGIN_TOKEN, token);
        YunXinLoginHelper.accid = accid;
        YunXinLoginHelper.nimToken = token;
    }

    public static void clearYunXinLoginUserInfo1() {
        saveYunXinLoginUserInfo("", "");
        nimIsLoginOk = 0;
    }
    /**
     * clearYunXinLoginUserInfo1 only clears local state; this variant also logs out of the SDK
     * session.
     */
    public static void clearYunXinLoginUserInfo() {
        clearYunXinLoginUserInfo1();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * True once both stored values are non-empty, even before or without a successful SDK login.
     */
    public static boolean nimIsLogin() {
        return !TextUtils.isEmpty(getNimAccid()) && !TextUtils.isEmpty(getNimToken());
    }

    public static void getYunXinLoginInfo(McnCallBack back) {
        NetUtils.getYunXinLoginInfo(String.valueOf(McnApplication.getApplication().getCurrentUserId()), new McnCallBack() {
            @Override
            public void callBack(Object o) {
                // Any other result reaches the caller directly, with no login attempt.
                if (o instanceof YunXinLoginInfoVo) {
                    YunXinLoginInfoVo vo = (YunXinLoginInfoVo) o;
                    saveYunXinLoginUserInfo(vo.accid, vo.token);
                    yunXinLogin(vo.accid, vo.token, back);
                } else if (back != null) {
                    back.callBack(o);
                }
            }
        });
    }


    public static void yunXinLogin(String accid,String nimToken,McnCallBack back) {
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(accid, nimToken));
        // Every outcome updates nimIsLoginOk and loginRequest before notifying back, so the
        // callback already sees the new state.
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                nimIsLoginOk = 1;
                loginRequest = null;
                if (back != null) back.callBack(info);
            }

            @Override
            public void onFailed(int code) {
                nimIsLoginOk = 0;
                loginRequest = null;
                // The failure code is wrapped in McnException, while onException passes the
                // throwable through unchanged.
                if (back != null) back.callBack(new McnException("云信登录失败", code));
            }

            @Override
            public void onException(Throwable e) {
                nimIsLoginOk = 0;
                loginRequest = null;
                if (back != null) back.callBack(e);
            }
        });
    }


}
