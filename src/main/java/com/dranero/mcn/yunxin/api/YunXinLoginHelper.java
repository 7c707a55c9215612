package com.dranero.mcn.yunxin.api;

import android.text.TextUtils;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.util.SpUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class YunXinLoginHelper {

    public static final String YUNXIN_LOGIN_ACCOUNT = "yunxin_login_account";
    public static final String YUNXIN_LOGIN_TOKEN = "yunxin_login_token";

    public static int nimIsLoginOk = 0;
    public static String nimToken = "";
    public static String accid = "";
    public static AbortableFuture<LoginInfo> loginRequest;
    public static String getNimAccid() {
        // An empty value counts as not loaded, so while nothing is stored every call reads the
        // preferences again.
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
     * Reads the preferences directly, bypassing the cached fields; index 0 is the account, index 1
     * the token.
     */
    public static String[] getYunXinLoginUserInfo() {
        String accId = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_ACCOUNT, "");
        String token = (String) SpUtils.get(McnApplication.getApplication(), YUNXIN_LOGIN_TOKEN, "");
        return new String[]{accId,token};
    }

    /**
     * Writes preferences first, then updates the cached fields.
     */
    public static void saveYunXinLoginUserInfo(String accid, String token) {
        SpUtils.put(McnApplication.getApplication(), YUNXIN_LOGIN_ACCOUNT, accid);
        SpUtils.put(McnApplication.getApplication(), YUNXIN_LOGIN_TOKEN, token);
        YunXinLoginHelper.accid = accid;
        YunXinLoginHelper.nimToken = token;
    }

    public static void clearYunXinLoginUserInfo1() {
    }
    public static void clearYunXinLoginUserInfo() {
    }

    public static boolean nimIsLogin() {
        // True only when both account and token are non-empty; this checks stored credentials, not
        // whether the SDK session is live.
        return !TextUtils.isEmpty(getNimAccid()) && !TextUtils.isEmpty(getNimToken());
    }

    public static void getYunXinLoginInfo(McnCallBack back) {
    }


    public static void yunXinLogin(String accid,String nimToken,McnCallBack back) {
    }


}
