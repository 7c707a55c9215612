/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

public class ChatRoomMessageImpl extends MessageImpl implements ChatRoomMessage {
    ChatRoomMessageExtension extension;

    @Override
    protected MessageImpl blank() {
        return new ChatRoomMessageImpl();
    }

    @Override
    ChatRoomMessageImpl copy(String viewer) {
        ChatRoomMessageImpl m = (ChatRoomMessageImpl) super.copy(viewer);
        m.extension = extension;
        return m;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
