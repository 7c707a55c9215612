/* Stand-in for the Leto game runtime (not served): account sync result. */
package com.leto.game.base.listener;

import com.leto.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean result);

    void onFail(String code, String message);
}
