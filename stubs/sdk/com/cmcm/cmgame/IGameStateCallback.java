/* Stand-in for the Cheetah mini-game SDK (not served): game screen state (1 open, 2 closed). */
package com.cmcm.cmgame;

public interface IGameStateCallback {
    void onGameStateChange(String gameId, int state);
}
