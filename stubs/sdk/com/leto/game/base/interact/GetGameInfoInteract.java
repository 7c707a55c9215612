/* Stand-in for the Leto game runtime (not served): the game-details lookup. getGameInfo answers at
 * once: a non-empty game id gives a GameModel for that id, an empty one a failure. */
package com.leto.game.base.interact;

import android.content.Context;
import android.text.TextUtils;

import com.leto.game.base.bean.GameModel;

public interface GetGameInfoInteract {

    interface GetGameInfoListener {
        void onSuccess(GameModel gameModel);

        void onFail(String code, String message);
    }

    static void getGameInfo(Context context, String gameId, GetGameInfoListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onFail("-1", "game id is empty");
        } else {
            listener.onSuccess(new GameModel(gameId));
        }
    }
}
