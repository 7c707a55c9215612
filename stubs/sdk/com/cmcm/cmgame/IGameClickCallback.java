/* Stand-in for the Cheetah mini-game SDK (not served): a game in the list was tapped. */
package com.cmcm.cmgame;

public interface IGameClickCallback {
    void gameClickCallback(String gameName, String gameId);
}
