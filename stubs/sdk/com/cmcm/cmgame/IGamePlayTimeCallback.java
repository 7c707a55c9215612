/* Stand-in for the Cheetah mini-game SDK (not served): play time reported when a game closes. */
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
