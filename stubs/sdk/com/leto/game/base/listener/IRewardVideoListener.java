/* Stand-in for the Leto game runtime (not served): told when a game's reward video is clicked and
 * watched to the end. */
package com.leto.game.base.listener;

public interface IRewardVideoListener {
    void onVideoAdClick(String adAppId, String adPosId);

    void onVideoAdComplete(String adAppId, String adPosId);
}
