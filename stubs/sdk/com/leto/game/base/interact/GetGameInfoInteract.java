/* Stand-in for the Leto game runtime (not served): the game-details lookup callback. */
package com.leto.game.base.interact;

import com.leto.game.base.bean.GameModel;

public interface GetGameInfoInteract {

    interface GetGameInfoListener {
        void onSuccess(GameModel gameModel);

        void onFail(String code, String message);
    }
}
