/*
 * A lazily created singleton that holds the push device token and links this device to the
 * logged-in user's id as a Umeng push alias of type ALIAS_TYPE. setUserAlias does nothing until a
 * user is logged in.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.util.Log;

import com.dranero.mcn.McnApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 友盟推送：设备token 与用户别名(用户id)绑定
 */
public class UMUtils {

    private static final String TAG = "UMUtils";
    public static final String ALIAS_TYPE = "userId";

    private static UMUtils instance;

    private String deviceToken;

    private UMUtils() {
    }

    public static synchronized UMUtils getInstance() {
        if (instance == null) {
            instance = new UMUtils();
        }
        return instance;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * 已登录时把用户id设为推送别名，方便按用户推送；未登录不设置
     */
    public void setUserAlias(Context context) {
        McnApplication application = McnApplication.getApplication();
        if (application == null || !application.isLogin()) {
            return;
        }
        // The alias is the user id written as text.
        final String alias = String.valueOf(application.getCurrentUserId());
        PushAgent.getInstance(context).setAlias(alias, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The result is only logged; nothing retries a failed call.
                Log.i(TAG, "setAlias " + alias + " isSuccess=" + isSuccess + " message=" + message);
            }
        });
    }
}
