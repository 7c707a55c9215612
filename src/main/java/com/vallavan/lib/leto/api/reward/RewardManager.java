/*
 * Builds the JSON result strings of the getGameReward API and passes them to an IApiCallback on
 * the caller's thread. A success always gets a fresh object with an ok errMsg. A failure or
 * exception adds to the JSON object it is given and then sends that object. Every result carries
 * the caller's requestTag.
 */
package com.vallavan.lib.leto.api.reward;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏奖励(getGameReward)请求的结果回调
 */
public final class RewardManager {

    public static final String API_NAME = "getGameReward";

    private static Handler handler;

    /**
     * 主线程 handler
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            // Created on the first call; because the method is synchronized, every caller shares
            // one Handler bound to the main looper.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void sendSuccess(RewardManager owner, IApiCallback callback, String requestTag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("errMsg", API_NAME + ":ok");
            jo.put("requestTag", requestTag);
        } catch (JSONException e) {
            // 键值都是字符串，不会发生
        }
        callback.onResult(jo.toString());
    }

    /**
     * jo 里已有 errCode / errMsg 时原样带回，没有 errMsg 时补上 "getGameReward:fail"
     */
    public static void sendFailure(RewardManager owner, IApiCallback callback, String requestTag, JSONObject jo) {
        try {
            // An errMsg already in jo is kept, while requestTag is always overwritten; jo must not
            // be null, and it is changed in place before it is serialized.
            if (!jo.has("errMsg")) {
                jo.put("errMsg", API_NAME + ":fail");
            }
            jo.put("requestTag", requestTag);
        } catch (JSONException e) {
            // 键值都是字符串，不会发生
        }
        callback.onResult(jo.toString());
    }

    /**
     * 返回内容无法解析
     */
    public static void sendException(RewardManager owner, IApiCallback callback, String requestTag, JSONObject jo) {
        // Same output as a failure: whatever errMsg jo carries, or the plain fail text.
        sendFailure(owner, callback, requestTag, jo);
    }
}
