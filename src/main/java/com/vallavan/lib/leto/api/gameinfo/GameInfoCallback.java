/*
 * Receives the result of a game-info fetch for one game id on behalf of a GameController and
 * answers the caller's IApiCallback through that controller's static send methods. A non-null
 * model starts the game before success is reported, and a null model is reported as not found. A
 * failed fetch either fetches again or reports failure, depending on retry.
 */
package com.vallavan.lib.leto.api.gameinfo;

import com.vallavan.lib.leto.GameStarter;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.leto.game.base.bean.GameModel;
import com.leto.game.base.interact.GetGameInfoInteract;

/**
 * 游戏详情拉取回调，成功则直接打开游戏
 * 失败时若允许重试则重新拉取，否则返回失败
 * @see GameStarter#start
 */
public final class GameInfoCallback implements GetGameInfoInteract.GetGameInfoListener {

    public final GameController owner;
    public final IApiCallback callback;
    public final String gameId;
    public final boolean retry;

    public GameInfoCallback(GameController owner, IApiCallback callback, String gameId, boolean retry) {
        this.owner = owner;
        this.callback = callback;
        this.gameId = gameId;
        this.retry = retry;
    }

    @Override
    public void onFail(String code, String msg) {
        // The failure code and message are not passed on. With retry set, the same owner, game id
        // and callback are handed back to fetchGameInfo.
        if (retry) {
            GameController.fetchGameInfo(owner, gameId, callback);
        } else {
            GameController.sendFailure(owner, callback, gameId);
        }
    }

    @Override
    public void onSuccess(GameModel gameModel) {
        if (gameModel != null) {
            GameStarter.start(
                    GameController.getContext(owner),
                    GameController.getAppInfo(owner).getAppId(),
                    gameModel.getAppId(),
                    gameModel,
                    LetoScene.GAME,
                    String.valueOf(System.currentTimeMillis()),
                    null
            );
            GameController.sendSuccess(owner, callback, gameId);
        } else {
            GameController.sendNotFound(owner, callback, gameId);
        }
    }
}
