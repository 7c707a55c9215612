/* Stand-in for the Cheetah mini-game SDK (not served): in-game ad events; the stand-in games
 * show no ads, so it is never called. */
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int action);
}
