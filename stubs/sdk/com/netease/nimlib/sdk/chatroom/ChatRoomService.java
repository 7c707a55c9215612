/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.server.ChatRoomMessageImpl;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

import java.util.List;

/** Chat rooms, entered by the logged-in account; unknown rooms answer 404. */
public class ChatRoomService {

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    /**
     * retryCount is ignored here and a failed entry is not tried again, whereas the NIM SDK
     * retries entering up to that many times.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        NimServer server = NimServer.get();
        EnterChatRoomResultData result = server.enter(server.currentAccount(), data);
        return result != null ? NimFuture.ok(result) : NimFuture.<EnterChatRoomResultData>code(server.enterErrorCode(data.getRoomId()));
    }

    public void exitChatRoom(String roomId) {
        NimServer server = NimServer.get();
        server.exitChatRoom(roomId, server.currentAccount());
    }

    /** 0 when the last entry into the room went well. */
    public int getEnterErrorCode(String roomId) {
        return NimServer.get().enterErrorCode(roomId);
    }

    /**
     * The resend flag is ignored, whereas the NIM SDK uses it to mark a resend of a message whose
     * earlier send failed.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        int code = NimServer.get().sendToRoom((ChatRoomMessageImpl) message);
        if (code != 200) {
            message.setStatus(MsgStatusEnum.fail);
        }
        return NimFuture.code(code);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ChatRoomInfo info = NimServer.get().roomInfo(roomId);
        return info == null ? NimFuture.<ChatRoomInfo>code(404) : NimFuture.ok(info);
    }

    /** Online members of the type, newest entry first, that entered before time (0: now). */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = NimServer.get().roomMembers(roomId, type, time, limit);
        return list == null ? NimFuture.<List<ChatRoomMember>>code(404) : NimFuture.ok(list);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = NimServer.get().roomMembersByIds(roomId, accounts);
        return list == null ? NimFuture.<List<ChatRoomMember>>code(404) : NimFuture.ok(list);
    }

    /** Up to limit messages older than startTime (0: now), newest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> list = NimServer.get().roomHistory(roomId, startTime, limit);
        return list == null ? NimFuture.<List<ChatRoomMessage>>code(404) : NimFuture.ok(list);
    }
}
