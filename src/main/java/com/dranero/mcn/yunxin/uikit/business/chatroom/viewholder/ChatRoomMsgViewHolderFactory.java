/*
 * Maps a chat-room message to its row class. Text messages are matched by type; everything else
 * goes by attachment class through MsgViewHolderFactory.findByAttachment against a small table,
 * with ChatRoomMsgViewHolderUnknown as the default.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * 聊天室消息 -> 消息条目, 查不到用 ChatRoomMsgViewHolderUnknown
 */
public class ChatRoomMsgViewHolderFactory {

    /**
     * Static table filled once at class load; video is the only attachment with a chat-room row of
     * its own.
     */
    private static final HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    static {
        viewHolders.put(VideoAttachment.class, ChatRoomMsgViewHolderVideo.class);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        // Text is matched by message type rather than by attachment class, before the table is
        // consulted.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return ChatRoomMsgViewHolderText.class;
        }
        return MsgViewHolderFactory.findByAttachment(viewHolders, message.getAttachment(), ChatRoomMsgViewHolderUnknown.class);
    }
}
