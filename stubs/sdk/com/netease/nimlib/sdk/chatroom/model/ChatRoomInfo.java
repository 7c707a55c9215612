/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** A snapshot of a chat room. */
public class ChatRoomInfo implements Serializable {
    /**
     * The SDK's ChatRoomInfo also carries an extension, mute state and validity, which this class
     * lacks.
     */
    private final String roomId;
    private final String name;
    private final String creator;
    private final String announcement;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, String name, String creator, String announcement, int onlineUserCount) {
        this.roomId = roomId;
        this.name = name;
        this.creator = creator;
        this.announcement = announcement;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
