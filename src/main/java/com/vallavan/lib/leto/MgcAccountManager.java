/*
 * Stores the synced host account in one private SharedPreferences file. syncAccount writes or
 * wipes it, and getUserId reads it back; Leto uses that read to decide whether host login is
 * needed.
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.leto.game.base.bean.LoginResultBean;
import com.leto.game.base.listener.SyncUserInfoListener;

/**
 * 把宿主 App 的账号同步给乐动：保存在 "leto_account" 里，游戏中心以此判断是否已有用户
 */
public class MgcAccountManager {

    public static final String SP_NAME = "leto_account";

    /**
     * userId 为空表示宿主未登录：清除已同步的账号并回调失败
     */
    public static void syncAccount(Context context, String userId, String mobile, String nickName, String headUrl,
                                   boolean isFirstTime, SyncUserInfoListener listener) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(userId)) {
            // clear removes every key in the file, not only userId, so the mobile number,
            // nickname, avatar and first-time flag go too.
            editor.clear().apply();
            if (listener != null) {
                listener.onFail("-1", "用户未登录");
            }
            return;
        }
        // apply updates the in-memory values at once and writes to disk later, so a getUserId
        // right after this sees the new id.
        editor.putString("userId", userId)
                .putString("mobile", mobile)
                .putString("nickName", nickName)
                .putString("headUrl", headUrl)
                .putBoolean("isFirstTime", isFirstTime)
                .apply();
        if (listener != null) {
            listener.onSuccess(new LoginResultBean(userId));
        }
    }

    /**
     * 已同步的用户 id，没有时为空串
     */
    static String getUserId(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("userId", "");
    }
}
