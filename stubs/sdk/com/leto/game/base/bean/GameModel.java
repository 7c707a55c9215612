/* Stand-in for the Leto game runtime (not served): a game's details. */
package com.leto.game.base.bean;

public class GameModel {

    private String appId;

    public GameModel(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
