/* Stand-in for the Cheetah mini-game SDK (not served): game account info; the stand-in games
 * keep no account, so it is never called. */
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
