/* Stand-in for the ByteDance AppLog event SDK (not served): events go to the log only. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueId;
    private static boolean enableLog;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /**
     * Events are dropped unless setEnableLog(true) was called, whereas AppLog reports them
     * whatever the log setting.
     */
    public static void onEventV3(String event, JSONObject params) {
        if (enableLog) {
            Log.d(TAG, "event " + event + " user=" + userUniqueId + " " + params);
        }
    }
}
