/*
 * Looks up user profiles by account through the SDK's UserService and derives a display name from
 * them.
 */
package com.dranero.mcn.yunxin.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    public static UserInfo getUserInfo(String account) {
        // Null or empty accounts skip the SDK call.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * 昵称, 没有昵称时用账号
     */
    public static String getUserName(String account) {
        UserInfo userInfo = getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        // Falls back to the account itself, so a null account yields null and an empty one yields
        // the empty string.
        return account;
    }
}
