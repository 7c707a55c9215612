/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {

    public enum ChatRoomKickOutReason {
        KICK_OUT_BY_MANAGER, CHAT_ROOM_INVALID, KICK_OUT_BY_CONFLICT_LOGIN, UNKNOWN
    }

    private final String roomId;
    private final ChatRoomKickOutReason reason;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason) {
        this.roomId = roomId;
        this.reason = reason;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }
}
