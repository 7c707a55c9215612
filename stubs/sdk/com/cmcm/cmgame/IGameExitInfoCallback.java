/* Stand-in for the Cheetah mini-game SDK (not served): JSON summary when a game closes. */
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameExitInfo);
}
