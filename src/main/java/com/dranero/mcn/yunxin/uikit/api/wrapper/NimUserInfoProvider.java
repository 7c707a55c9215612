/*
 * Answers the SDK's user-info lookups straight from UserService, with no cache of its own; the
 * constructor's Context is not kept.
 */
package com.dranero.mcn.yunxin.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 给 SDK 用的用户资料提供者 (SDKOptions.userInfoProvider), 资料来自 SDK 的用户服务
 */
public class NimUserInfoProvider implements UserInfoProvider {

    public NimUserInfoProvider(Context context) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
