/*
 * Reads back the sender's chat-room member type, which the sending side stores as an enum name
 * under KEY_MEMBER_TYPE in the remote extension.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Map;

public class ChatRoomHelper {

    /**
     * 发送者在聊天室的身份, 发消息时写在远程扩展的 KEY_MEMBER_TYPE 下
     */
    public static final String KEY_MEMBER_TYPE = "type";

    public static MemberType getMemberTypeByRemoteExt(ChatRoomMessage message) {
        Map<String, Object> remote = message.getRemoteExtension();
        if (remote == null || remote.get(KEY_MEMBER_TYPE) == null) {
            return null;
        }
        try {
            // An unknown name makes valueOf throw; that case, like a missing key, yields null.
            return MemberType.valueOf(remote.get(KEY_MEMBER_TYPE).toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
