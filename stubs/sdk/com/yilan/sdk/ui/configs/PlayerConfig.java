/* Stand-in for the YiLan video SDK (not served): player settings. */
package com.yilan.sdk.ui.configs;

public class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();
    private int commentType;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    public PlayerConfig setCommentType(int type) {
        commentType = type;
        return this;
    }
}
