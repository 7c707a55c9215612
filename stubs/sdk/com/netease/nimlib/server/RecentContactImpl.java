/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/** One account's conversation entry, refreshed by every message stored in that conversation. */
public class RecentContactImpl implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    MessageImpl recent;
    int unreadCount;
    long tag;
    Map<String, Object> extension;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recent == null ? null : recent.uuid;
    }

    @Override
    public String getFromAccount() {
        return recent == null ? null : recent.fromAccount;
    }

    @Override
    public String getFromNick() {
        return recent == null ? null : recent.fromNick;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return recent == null ? null : recent.status;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum msgStatus) {
        if (recent != null) {
            recent.status = msgStatus;
        }
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return recent == null ? null : recent.content;
    }

    @Override
    public long getTime() {
        return recent == null ? 0 : recent.time;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return recent == null ? null : recent.msgType;
    }

    @Override
    public MsgAttachment getAttachment() {
        return recent == null ? null : recent.getAttachment();
    }
}
