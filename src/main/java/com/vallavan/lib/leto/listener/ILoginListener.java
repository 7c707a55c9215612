/*
 * Reports how a login ended: the user's id, mobile number and first-time flag, or a cancel.
 */
package com.vallavan.lib.leto.listener;

/**
 * 游戏需要用户时，宿主通过它告诉乐动登录结果(见 Leto.getLoginListener)
 */
public interface ILoginListener {

    void onLoginSuccess(String userId, String mobile, boolean isFirstTime);

    void onCancel();
}
