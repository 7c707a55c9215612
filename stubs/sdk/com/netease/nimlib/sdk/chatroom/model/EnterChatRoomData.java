/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.chatroom.model;

/** What ChatRoomService.enterChatRoomEx needs: the room, and optionally the nick/avatar shown there. */
public class EnterChatRoomData {
    /**
     * There is no extension setter here, unlike the SDK's EnterChatRoomData, which has
     * setExtension.
     */
    private final String roomId;
    private String nick;
    private String avatar;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
