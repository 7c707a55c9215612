/*
 * In-memory two-level map, room id then account, holding ChatRoomMember records. saveMember fills
 * it, getChatRoomMember reads it and clearRoom drops one whole room.
 */
package com.dranero.mcn.yunxin.uikit.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室成员缓存 (按聊天室分开), 进入聊天室时写入自己, 退出时清掉
 */
public class ChatRoomProvider {

    private final Map<String, Map<String, ChatRoomMember>> members = new ConcurrentHashMap<>();

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> room = members.get(roomId);
        // Returns null for an unknown room or a null account, so callers must handle a miss.
        return room == null || account == null ? null : room.get(account);
    }

    public void saveMember(ChatRoomMember member) {
        // Members missing a room id or an account are ignored, since either would become a null
        // map key, which ConcurrentHashMap rejects.
        if (member == null || member.getRoomId() == null || member.getAccount() == null) {
            return;
        }
        Map<String, ChatRoomMember> room = members.get(member.getRoomId());
        if (room == null) {
            room = new ConcurrentHashMap<>();
            members.put(member.getRoomId(), room);
        }
        room.put(member.getAccount(), member);
    }

    public void clearRoom(String roomId) {
        if (roomId != null) {
            members.remove(roomId);
        }
    }
}
