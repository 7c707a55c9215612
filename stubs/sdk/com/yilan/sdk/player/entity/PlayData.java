/* Stand-in for the YiLan video SDK (not served): what a player event is about. */
package com.yilan.sdk.player.entity;

public class PlayData {

    private final String videoId;

    public PlayData(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
