/*
 * Handles the HTTP reply to a game reward request and reports the outcome for one request tag
 * through RewardManager's static send methods. A network failure is reported with errCode "-1",
 * and a body whose code is 200 is reported as success. Any other code is reported as failure with
 * the server's code and msg, and a body that is not the expected JSON is reported as an exception.
 */
package com.vallavan.lib.leto.api.reward;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardCallback implements Callback {

    public final RewardManager owner;
    public final IApiCallback callback;
    public final String requestTag;
    /**
     * Reward amount, used only to fill the notice built after a reply.
     */
    public final int amount;

    public RewardCallback(RewardManager o, IApiCallback c, String tag, int rw) {
        owner = o;
        callback = c;
        requestTag = tag;
        amount = rw;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject response = new JSONObject();
        try {
            response.put("errCode", "-1");
            response.put("errMsg", "getGameReward exception");
        } catch (Exception ex) {
            LetoTrace.w("RewardModule", "getGameReward failed, assemble exception message to json error!");
        }
        // The failure is posted to RewardManager's handler. The reply paths below instead call the
        // send methods directly on the thread that runs this callback.
        RewardManager.getHandler().post(
                () -> RewardManager.sendFailure(owner, callback, requestTag, response));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            String res = response.body().string();
            LetoTrace.d("Login", "resp: " + res);
            JSONObject jsonObject = new JSONObject(res);
            // A missing or non-numeric code field throws JSONException, which is then reported
            // through sendException with errCode -1 and the exception message.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                RewardManager.sendSuccess(owner, callback, requestTag);
            } else {
                JSONObject jo = new JSONObject();
                // If msg is absent, the failure is still sent, holding only errCode.
                try {
                    jo.put("errCode", jsonObject.getInt("code"));
                    jo.put("errMsg", jsonObject.getString("msg"));
                } catch (Exception e) {
                    LetoTrace.w("RewardModule", "getGameReward failed, assemble exception message to json error!");
                }
                RewardManager.sendFailure(owner, callback, requestTag, jo);
            }
            JSONObject message = new JSONObject();
            message.put("amount", amount);
            message.put("title", "获得游戏奖励");
            message.put("duration", 1);
            new Handler(Looper.getMainLooper()).post(() -> {
            });
        } catch (JSONException e) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("errCode", -1);
                jo.put("errMsg", e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            RewardManager.sendException(owner, callback, requestTag, jo);
            e.printStackTrace();
        }
    }
}
