/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The message object. Built-in attachments (notification, file) are kept as they are; a custom
 * (app) attachment crosses the "wire" - delivery to another account and Java serialization - as
 * its toJson text, and is parsed back lazily with the parser registered with MsgService.
 */
public class MessageImpl implements IMMessage {
    String uuid = UUID.randomUUID().toString().replace("-", "");
    long serverId;
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    String fromNick;
    MsgTypeEnum msgType;
    MsgStatusEnum status = MsgStatusEnum.sending;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String content;
    long time;
    transient MsgAttachment attachment;
    String attachStr;
    AttachStatusEnum attachStatus = AttachStatusEnum.def;
    CustomMessageConfig config;
    Map<String, Object> remoteExtension;
    Map<String, Object> localExtension;
    NIMAntiSpamOption antiSpamOption;

    static boolean builtIn(MsgAttachment a) {
        return a instanceof NotificationAttachment || a instanceof FileAttachment;
    }

    /** A new outgoing message of the logged-in account (used by MessageBuilder / ChatRoomMessageBuilder). */
    public static MessageImpl create(boolean chatRoom, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                     String content, MsgAttachment attachment, CustomMessageConfig config) {
        MessageImpl m = chatRoom ? new ChatRoomMessageImpl() : new MessageImpl();
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = msgType;
        m.content = content;
        m.attachment = attachment;
        m.config = config;
        m.fromAccount = NimServer.get().currentAccount();
        m.time = System.currentTimeMillis();
        return m;
    }

    /** A query anchor: no message, only a session and a time (0: the newest end). */
    public static MessageImpl anchor(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl m = new MessageImpl();
        m.uuid = "";
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = MsgTypeEnum.undef;
        m.time = time;
        return m;
    }

    protected MessageImpl blank() {
        return new MessageImpl();
    }

    /** The copy of this message that account viewer keeps (its own side of a P2P chat, its direction). */
    MessageImpl copy(String viewer) {
        MessageImpl m = blank();
        m.uuid = uuid;
        m.serverId = serverId;
        m.sessionType = sessionType;
        m.fromAccount = fromAccount;
        m.fromNick = fromNick;
        boolean mine = fromAccount != null && fromAccount.equals(viewer);
        m.sessionId = sessionType == SessionTypeEnum.P2P && !mine && viewer != null ? fromAccount : sessionId;
        m.direct = mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        m.msgType = msgType;
        m.status = status;
        m.content = content;
        m.time = time;
        if (attachment == null) {
            m.attachStr = attachStr;
        } else if (builtIn(attachment)) {
            m.attachment = attachment;
        } else {
            m.attachStr = attachment.toJson(true);
        }
        m.attachStatus = attachStatus;
        m.config = config;
        m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return m;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        MsgAttachment a = attachment;
        if (a != null && !builtIn(a)) {
            attachStr = a.toJson(false);
        }
        out.defaultWriteObject();
        out.writeObject(builtIn(a) ? a : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        attachment = (MsgAttachment) in.readObject();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = NimServer.get().parse(attachStr);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = null;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }
}
