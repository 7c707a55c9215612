/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.server.ChatRoomMessageImpl;
import com.netease.nimlib.server.MessageImpl;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

import java.util.List;

/** Messages and recent contacts of the logged-in account. */
public class MsgService {

    /** setChattingAccount: every session is on screen / none is. */
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Sends to the P2P account or team of the message; the message turns success (or fail) and
     * is stored with every account of the session, custom attachments as their toJson text.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend argument is ignored here, whereas in the SDK true marks the send as a retry
        // of a failed message.
        NimServer server = NimServer.get();
        int code;
        if (message instanceof ChatRoomMessageImpl) {
            code = server.sendToRoom((ChatRoomMessageImpl) message);
        } else {
            code = server.send((MessageImpl) message);
        }
        if (code != 200) {
            message.setStatus(MsgStatusEnum.fail);
        }
        return NimFuture.code(code);
    }

    /** Keeps the message with the logged-in account only; notify also hands it to the receive observers. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return NimFuture.code(NimServer.get().saveToLocal((MessageImpl) message, notify));
    }

    public void updateIMMessage(IMMessage message) {
        NimServer.get().update(message, false);
    }

    public void updateIMMessageStatus(IMMessage message) {
        NimServer.get().update(message, true);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimServer.get().clearHistory(account, sessionType);
    }

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) it,
     * oldest first when asc. The anchor may be MessageBuilder.createEmptyMessage(id, type, 0).
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return NimFuture.ok(NimServer.get().query(anchor, direction, limit, asc));
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.get().setParser(parser);
    }

    /** Incoming messages the filter ignores are dropped for the logged-in account. */
    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimServer.get().setFilter(filter);
    }

    /** Newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimFuture.ok(NimServer.get().recentContacts());
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return NimServer.get().recentContacts();
    }

    public void deleteRecentContact(RecentContact recent) {
        NimServer.get().deleteRecentContact(recent.getContactId(), recent.getSessionType());
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.get().clearUnread(account, sessionType);
    }

    public int getTotalUnreadCount() {
        return NimServer.get().totalUnread();
    }

    /** The session on screen (its unread count is cleared and stays 0), or the ALL / NONE constants. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.get().setChatting(account, sessionType);
    }
}
