/*
 * Holds the caller's context and the running game, and offers static helpers that take the
 * controller explicitly. fetchGameInfo starts the detail request with a GameInfoCallback built
 * from the owner, callback and game id. The send helpers report one of three outcomes to the
 * callback as a JSON string.
 */
package com.vallavan.lib.leto.api.gameinfo;

import android.content.Context;

import com.leto.game.base.bean.GameModel;
import com.leto.game.base.interact.GetGameInfoInteract;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内打开另一个游戏(startGame)：拉取游戏详情，成功后由 GameInfoCallback 打开游戏并回调结果
 */
public final class GameController {

    public static final String API_NAME = "startGame";

    public final Context context;
    /**
     * 当前正在运行的游戏
     */
    public final GameModel appInfo;

    public GameController(Context context, GameModel appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * 拉取游戏详情，失败时不再重试
     */
    public static void fetchGameInfo(GameController owner, String gameId, IApiCallback callback) {
        GetGameInfoInteract.getGameInfo(owner.context, gameId, new GameInfoCallback(owner, callback, gameId, false));
    }

    public static Context getContext(GameController owner) {
        return owner.context;
    }

    public static GameModel getAppInfo(GameController owner) {
        return owner.appInfo;
    }

    public static void sendSuccess(GameController owner, IApiCallback callback, String gameId) {
        // Example: game id 123 yields errMsg startGame:ok with gameId 123; the failure forms
        // differ only in errMsg.
        callback.onResult(result(API_NAME + ":ok", gameId));
    }

    public static void sendFailure(GameController owner, IApiCallback callback, String gameId) {
        callback.onResult(result(API_NAME + ":fail", gameId));
    }

    public static void sendNotFound(GameController owner, IApiCallback callback, String gameId) {
        callback.onResult(result(API_NAME + ":fail game not found", gameId));
    }

    private static String result(String errMsg, String gameId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("errMsg", errMsg);
            jo.put("gameId", gameId);
        } catch (JSONException e) {
            // 键值都是字符串，不会发生
        }
        // Each call builds a fresh object, so every response carries exactly these two keys.
        return jo.toString();
    }
}
